package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Domob offer-wall server (cn.domob.data), which can't be had. On
 * r.ow.offerwall.example, /ow/android/a takes the SDK's DES-wrapped requests and answers rt 1
 * (offers), 2 (config), 3 (points), 4 (impression), 5 (spend), 8 (video) and 9 (resource) from
 * stubs/data/domob/data.txt, echoing each request's orid. It keeps every device's points and
 * orders: a repeated order answers status 3, a spend past the balance status 2. /ow/res/<rid>
 * serves a video resource's file. Other /ow/ paths (the report hosts) record what is posted.
 */
public class DomobHandler implements HttpHandler {

	private static final String KEY = "njwftxr,xjtxrfw.";
	private static final String DIR = "stubs/data/domob/";

	/** The decrypted parameters of each request, and the reports posted, in order. */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** When set, the next request gets the last answer again, as a replaying cache would give it. */
	public volatile boolean replayNext;

	private final List<String[]> data = new ArrayList<String[]>();
	private final Map<String, Integer> balances = new HashMap<String, Integer>();
	private final Set<String> orders = new HashSet<String>();
	private String lastAnswer;

	public DomobHandler() throws IOException {
		for (String line : Files.readAllLines(Paths.get(DIR + "data.txt"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				data.add(line.trim().split("\\s+", 6));
			}
		}
	}

	private List<String[]> find(String kind, String key) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] r : data) {
			if (r[0].equals(kind) && r[1].equals(key)) {
				found.add(r);
			}
		}
		return found;
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		return c;
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> form = StubServer.form(new String(StubServer.body(ex), StandardCharsets.UTF_8));
		if (path.startsWith("/ow/res/")) {
			String rid = path.substring(8);
			for (String[] r : data) {
				if (r[0].equals("video") && r[2].equals(rid)) {
					StubServer.reply(ex, 200, "video/mp4", Files.readAllBytes(Paths.get(DIR + r[3])));
					return;
				}
			}
			StubServer.reply(ex, 404, "text/plain", "");
		} else if (path.equals("/ow/android/a")) {
			Map<String, String> q;
			try {
				q = StubServer.form(new String(cipher(Cipher.DECRYPT_MODE).doFinal(
						Base64.getDecoder().decode(form.get("msg"))), StandardCharsets.UTF_8));
			} catch (Exception e) {
				error(ex, "1000", "bad msg");
				return;
			}
			requests.add(q);
			try {
				answer(ex, q);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else if (path.startsWith("/ow/")) {
			form.put("path", path);
			reports.add(form);
			StubServer.reply(ex, 200, "text/plain", "ok");
		} else {
			StubServer.reply(ex, 404, "text/plain", "");
		}
	}

	private void answer(HttpExchange ex, Map<String, String> q) throws Exception {
		String key = q.get("ipb");
		List<String[]> app = find("app", key);
		if (app.isEmpty()) {
			error(ex, "1001", "unknown publisher");
			return;
		}
		String account = key + " " + q.get("idv");
		JSONObject a = new JSONObject().put("orid", q.get("orid"));
		String rt = q.get("rt");
		List<String[]> videos = find("video", key);
		if (rt.equals("1")) {
			JSONArray offers = new JSONArray();
			for (String[] r : find("offer", key)) {
				offers.put(new JSONObject().put("id", r[2]).put("points", Integer.parseInt(r[3])).put("pkg", r[4]).put("name", r[5]));
			}
			a.put("offers", offers);
		} else if (rt.equals("2")) {
			for (String[] r : find("config", key)) {
				a.put(r[2], r[3]);
			}
		} else if (rt.equals("3")) {
			a.put("points", String.valueOf(balance(account, app.get(0))));
			a.put("limit", app.get(0)[4]);
		} else if (rt.equals("5")) {
			int points = Integer.parseInt(q.get("cpt"));
			synchronized (this) {
				int balance = balance(account, app.get(0));
				int status = !orders.add(account + " " + q.get("orid")) ? 3 : points > balance ? 2 : 1;
				if (status == 1) {
					balances.put(account, balance -= points);
				}
				a.put("status", status).put("points", String.valueOf(points)).put("balance", String.valueOf(balance));
			}
		} else if (rt.equals("8")) {
			a.put("unit_name", app.get(0)[2]);
			if (!videos.isEmpty()) {
				String url = "http://r.ow.offerwall.example/ow/res/" + videos.get(0)[2];
				a.put("video", new JSONObject().put("rid", videos.get(0)[2]).put("video_url", url).put("res_url", url));
			}
		} else if (rt.equals("9")) {
			for (String[] r : find("config", key)) {
				if (r[2].equals("erp")) {
					a.put("report_url", r[3]);
				}
			}
			a.put("rid", videos.isEmpty() ? "" : videos.get(0)[2]);
		} else if (!rt.equals("4")) {
			error(ex, "1002", "unknown rt " + rt);
			return;
		}
		String text = a.toString();
		synchronized (this) {
			if (replayNext && lastAnswer != null) {
				replayNext = false;
				text = lastAnswer;
			}
			lastAnswer = text;
		}
		String msg = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")));
		StubServer.reply(ex, 200, "application/json", new JSONObject().put("msg", msg).toString());
	}

	/** A device's points: what it has left once it spent, else the start that data.txt gives. */
	private int balance(String account, String[] app) {
		Integer kept = balances.get(account);
		return kept != null ? kept : Integer.parseInt(app[3]);
	}

	private static void error(HttpExchange ex, String code, String message) throws IOException {
		StubServer.reply(ex, 200, "application/json", "{\"sid\":\"" + System.currentTimeMillis()
				+ "\",\"error\":{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}}");
	}
}
