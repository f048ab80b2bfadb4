package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the offer walls' servers that net.bradavo.show calls: the own list (offers.example),
 * the app wall (appwall.example) and the points wall (EScore_SDK), with the package downloads. It
 * answers from stubs/data/offerwall (offers.tsv, wall.properties, the package files) and keeps the
 * reports and the points wall's credits per device.
 */
public class OfferWallServer implements HttpHandler {
	static final String DATA = "stubs/data/offerwall/";

	final List<String[]> offers = new ArrayList<String[]>();
	final Properties props = new Properties();
	/** Reports by device id (uuid), as "what id" lines. */
	public final Map<String, List<String>> reports = new ConcurrentHashMap<String, List<String>>();
	/** The points wall's balance by device (uuid). */
	public final Map<String, Integer> scores = new ConcurrentHashMap<String, Integer>();
	final Set<String> credited = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/** The Range headers of the package downloads. */
	public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	/** While set, every request is dropped unanswered, as by a server that is down. */
	public volatile boolean down;
	final AtomicInteger sessions = new AtomicInteger();

	public OfferWallServer() throws IOException {
		for (String line : Files.readAllLines(Paths.get(DATA + "offers.tsv"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				offers.add(line.split("\t"));
			}
		}
		FileInputStream in = new FileInputStream(DATA + "wall.properties");
		props.load(in);
		in.close();
	}

	public void handle(HttpExchange ex) throws IOException {
		if (down) {
			return;
		}
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StubServer.query(ex);
		if (path.startsWith("/apk/")) {
			apk(ex, path.substring(5));
		} else if (path.equals("/icon.png")) {
			// The app reads images with URL.getContent(), which on a desktop JVM (Robolectric's host)
			// turns image/* into an AWT image producer instead of the stream Android gives.
			StubServer.reply(ex, 200, "application/octet-stream", Files.readAllBytes(Paths.get(DATA + "icon.png")));
		} else if (path.startsWith("/appwallif/")) {
			appWall(ex, host, path.substring(11), q);
		} else if (path.startsWith("/EScore_SDK/")) {
			pointsWall(ex, host, path.substring(12), q);
		} else if (path.startsWith("/offer/")) {
			ownList(ex, host, path.substring(7), q);
		} else {
			StubServer.reply(ex, 404, "text/plain", "not found");
		}
	}

	private void ownList(HttpExchange ex, String host, String op, Map<String, String> q) throws IOException {
		if (op.equals("list")) {
			StringBuilder sb = new StringBuilder("{\"config\":{");
			for (String k : new String[] {"tit", "sn", "ss", "st", "ps", "us"}) {
				sb.append(str(k)).append(':').append(str(props.getProperty("config." + k))).append(',');
			}
			sb.setLength(sb.length() - 1);
			sb.append("},\"offers\":[");
			for (String[] o : source("0")) {
				sb.append("{\"id\":").append(str(o[1])).append(",\"title\":").append(str(o[2]))
						.append(",\"packageName\":").append(str(o[3])).append(",\"actionType\":").append(o[4])
						.append(",\"score\":").append(o[5]).append(",\"description\":").append(str(o[6]))
						.append(",\"actionDesc\":\"\",\"size\":").append(sizeKb(o[3]))
						.append(",\"iconUrl\":").append(str("http://" + host + "/icon.png"))
						.append(",\"downloadUrl\":").append(str(apkUrl(host, o[3]))).append("},");
			}
			json(ex, end(sb) + "]}");
		} else if (op.equals("detail")) {
			String[] o = offer(q.get("id"));
			if (o == null) {
				StubServer.reply(ex, 404, "text/plain", "no such offer");
				return;
			}
			json(ex, "{\"ver\":\"1.0\",\"description\":" + str(o[6]) + ",\"images\":" + str("http://" + host + "/icon.png")
					+ ",\"size\":" + sizeKb(o[3]) + "}");
		} else if (op.equals("report")) {
			report(q.get("uuid"), "type=" + q.get("type") + " " + q.get("id"));
			json(ex, "{}");
		}
	}

	private void appWall(HttpExchange ex, String host, String op, Map<String, String> q) throws IOException {
		if (op.equals("applist")) {
			StringBuilder sb = new StringBuilder("{\"applist\":[");
			for (String[] o : source("2")) {
				sb.append("{\"id\":").append(str(o[1])).append(",\"name\":").append(str(o[2]))
						.append(",\"packageName\":").append(str(o[3])).append(",\"validActionType\":").append(o[4])
						.append(",\"price\":").append(Integer.parseInt(o[5]) / 0.75).append(",\"memo\":").append(str(o[6]))
						.append(",\"validActionDesc\":\"\",\"iconUrl\":").append(str("http://" + host + "/icon.png"))
						.append(",\"downUrl\":").append(str(apkUrl(host, o[3]))).append("},");
			}
			json(ex, end(sb) + "]}");
		} else if (op.equals("appdetail")) {
			report(q.get("uuid"), "detail pid=" + q.get("pid") + " " + q.get("adId"));
			String[] o = offer(q.get("adId"));
			if (o == null) {
				StubServer.reply(ex, 404, "text/plain", "no such offer");
				return;
			}
			json(ex, "{\"ver\":\"1.0\",\"detailMemo\":" + str(o[6]) + ",\"imageUrl\":" + str("http://" + host + "/icon.png")
					+ ",\"fileSize\":\"" + String.format("%.2fM", sizeKb(o[3]) / 1024.0) + "\"}");
		} else if (op.equals("logevent")) {
			report(q.get("uuid"), "type=" + q.get("type") + " " + q.get("adid"));
			json(ex, "{}");
		}
	}

	/** The points wall: each POST is checked (601 missing, 605 unknown app, 602 signature, 603 hash). */
	private void pointsWall(HttpExchange ex, String host, String op, Map<String, String> q) throws IOException {
		if (op.equals("common/getCurTimestamp.do")) {
			StubServer.reply(ex, 200, "text/plain", String.valueOf(System.currentTimeMillis()));
			return;
		}
		if (op.equals("common/shellActionLog.do")) {
			report(q.get("imei"), "log " + q.get("adId"));
			json(ex, "{}");
			return;
		}
		Map<String, String> f = StubServer.form(new String(StubServer.body(ex), StandardCharsets.ISO_8859_1));
		String aid = f.get("aid");
		for (String k : new String[] {"o", "m", "aid", "aik", "ats"}) {
			if (f.get(k) == null || f.get(k).isEmpty()) {
				StubServer.reply(ex, 601, "text/plain", "missing " + k);
				return;
			}
		}
		String app = props.getProperty("app." + aid);
		if (app == null) {
			StubServer.reply(ex, 605, "text/plain", "invalid app");
			return;
		}
		String[] keyAndUdid = app.split(",");
		String sign = xor((aid + keyAndUdid[1] + f.get("ats")).getBytes(StandardCharsets.UTF_8), keyAndUdid[0]);
		if (!md5(sign.getBytes(StandardCharsets.UTF_8)).equals(f.get("aik"))) {
			StubServer.reply(ex, 602, "text/plain", "verification failed");
			return;
		}
		String plain = new String(xorBytes(unhex(f.get("o")), props.getProperty("encryptKey")), StandardCharsets.UTF_8);
		if (!md5(plain.getBytes(StandardCharsets.UTF_8)).equals(f.get("m"))) {
			StubServer.reply(ex, 603, "text/plain", "hash failed");
			return;
		}
		Map<String, String> p = StubServer.form(plain);
		String uuid = p.get("uuid");
		if (op.equals("visit/collectUuidMsg.do")) {
			json(ex, "{\"data\":{\"uuid\":\"U" + md5(String.valueOf(p.get("imei")).getBytes(StandardCharsets.UTF_8)).substring(0, 12) + "\"}}");
		} else if (op.equals("visit/collectVisitMsgExtend.do")) {
			json(ex, "{\"data\":{\"sid\":\"S" + sessions.incrementAndGet() + "\",\"categoryVos\":[{\"category_id\":\"1\"}]}}");
		} else if (op.equals("adWall/getListExtend.do")) {
			StringBuilder sb = new StringBuilder("{\"data\":{\"wallVo\":[");
			for (String[] o : source("4")) {
				sb.append("{\"id\":").append(str(o[1])).append(",\"ownerId\":\"owner").append(o[1]).append("\",\"title\":")
						.append(str(o[2])).append(",\"packageName\":").append(str(o[3])).append(",\"resourceUrl\":")
						.append(str(apkUrl(host, o[3]))).append(",\"description\":").append(str(o[6]))
						.append(",\"resourceSize\":").append(sizeKb(o[3])).append(",\"versionName\":\"1.0\",\"detailVo\":{")
						.append("\"detail_icon_Url\":").append(str("http://" + host + "/icon.png"))
						.append(",\"detail_seventh\":").append(str(o[6])).append(",\"detail_fifth\":\"\",\"detail_pictureVo\":[")
						.append("{\"detail_picture_Url\":").append(str("http://" + host + "/icon.png")).append("}]}},");
			}
			json(ex, end(sb) + "]}}");
		} else if (op.equals("wall/wall_monitor.do")) {
			report(uuid, "ac=" + p.get("ac") + " " + p.get("id"));
			json(ex, "{}");
		} else if (op.equals("score/uuid_AddScore.do")) {
			String[] o = offer(p.get("id"));
			report(uuid, "ac=" + p.get("ac") + " " + p.get("id"));
			if (o != null && credited.add(uuid + "/" + o[1])) {
				Integer old = scores.get(uuid);
				scores.put(uuid, (old == null ? 0 : old) + Integer.parseInt(o[5]));
			}
			json(ex, "{}");
		} else if (op.equals("score/get_UuidScore.do")) {
			Integer s = scores.get(uuid);
			json(ex, "{\"data\":{\"score\":" + (s == null ? 0 : s) + "}}");
		} else {
			StubServer.reply(ex, 404, "text/plain", "not found");
		}
	}

	/** A package file; a Range "bytes=a-b" gets 206 with that part. */
	private void apk(HttpExchange ex, String name) throws IOException {
		byte[] data;
		try {
			data = Files.readAllBytes(Paths.get(DATA + name.replace("/", "")));
		} catch (IOException e) {
			StubServer.reply(ex, 404, "text/plain", "no such file");
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			StubServer.reply(ex, 200, "application/vnd.android.package-archive", data);
			return;
		}
		ranges.add(range);
		String[] ab = range.substring(6).split("-", -1);
		int a = Integer.parseInt(ab[0].trim());
		int b = ab[1].trim().isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(ab[1].trim()), data.length - 1);
		if (a > b) {
			StubServer.reply(ex, 416, "text/plain", "bad range");
			return;
		}
		byte[] part = new byte[b - a + 1];
		System.arraycopy(data, a, part, 0, part.length);
		ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + data.length);
		StubServer.reply(ex, 206, "application/vnd.android.package-archive", part);
	}

	private void report(String device, String what) {
		String key = String.valueOf(device);
		List<String> list = reports.get(key);
		if (list == null) {
			list = Collections.synchronizedList(new ArrayList<String>());
			reports.put(key, list);
		}
		list.add(what);
	}

	private List<String[]> source(String type) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] o : offers) {
			if (o[0].equals(type)) {
				list.add(o);
			}
		}
		return list;
	}

	private String[] offer(String id) {
		for (String[] o : offers) {
			if (o[1].equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static String apkUrl(String host, String pkg) {
		return "http://" + host + "/apk/" + pkg + ".apk";
	}

	private static long sizeKb(String pkg) {
		return Paths.get(DATA + pkg + ".apk").toFile().length() / 1024;
	}

	private static String end(StringBuilder sb) {
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}

	private static String str(String s) {
		return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void json(HttpExchange ex, String text) throws IOException {
		StubServer.reply(ex, 200, "application/json; charset=utf-8", text);
	}

	/** The escore cipher that com.onekchi.escore.encrypt.EncryptUtil uses: XOR with the key, in hex. */
	static String xor(byte[] data, String key) {
		return hex(xorBytes(data, key));
	}

	private static byte[] xorBytes(byte[] data, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return out;
	}

	private static byte[] unhex(String s) {
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	static String md5(byte[] data) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(data));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
