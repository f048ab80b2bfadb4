package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app and its SDKs call, which can't be had here. One process answers
 * every host listed in stubs/hosts (mapped to this machine by stubs/map-hosts.sh), on ports 80 and
 * 90, handing each request to the handler class named beside its host in that file.
 */
public final class StubServer {

	private static final int[] PORTS = {80, 90};
	private static final Map<String, HttpHandler> byHost = new HashMap<String, HttpHandler>();
	private static final Map<String, HttpHandler> byClass = new HashMap<String, HttpHandler>();
	private static List<HttpServer> servers;

	public static synchronized void start() throws Exception {
		// Running, unless a server of another sandbox has taken the ports since.
		if (servers != null && servers == System.getProperties().get(StubServer.class.getName())) {
			return;
		}
		for (String line : Files.readAllLines(Paths.get("stubs/hosts"), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f.length < 2 || f[0].startsWith("#")) {
				continue;
			}
			HttpHandler h = byClass.get(f[1]);
			if (h == null) {
				h = (HttpHandler) Class.forName(f[1]).getDeclaredConstructor().newInstance();
				byClass.put(f[1], h);
			}
			byHost.put(f[0], h);
		}
		// Each Robolectric sandbox loads this class anew: a server that another sandbox of this JVM
		// started (kept where every class loader sees it) gives way to this one.
		@SuppressWarnings("unchecked")
		List<HttpServer> before = (List<HttpServer>) System.getProperties().get(StubServer.class.getName());
		if (before != null) {
			for (HttpServer s : before) {
				s.stop(0);
			}
		}
		servers = new ArrayList<HttpServer>();
		System.getProperties().put(StubServer.class.getName(), servers);
		for (int port : PORTS) {
			HttpServer s = bind(port);
			s.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					dispatch(ex);
				}
			});
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
			servers.add(s);
		}
	}

	/** Another run on this machine may hold the port for a while: wait for it. */
	private static HttpServer bind(int port) throws Exception {
		for (int i = 0; ; i++) {
			try {
				return HttpServer.create(new InetSocketAddress(port), 50);
			} catch (BindException e) {
				if (i == 1200) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		HttpHandler h = byHost.get(host);
		try {
			if (h == null) {
				reply(ex, 404, "text/plain", "no such host");
			} else {
				h.handle(ex);
			}
		} catch (RuntimeException e) {
			reply(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** The handler that answers a host's class, so a test can read what it kept. */
	@SuppressWarnings("unchecked")
	public static <T> T handler(Class<T> type) {
		return (T) byClass.get(type.getName());
	}

	public static Map<String, String> query(HttpExchange ex) {
		return form(ex.getRequestURI().getRawQuery());
	}

	public static Map<String, String> form(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null) {
			return m;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			try {
				m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				m.put(pair, "");
			}
		}
		return m;
	}

	public static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
		reply(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	public static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in servers on ports 80 and 90");
	}
}
