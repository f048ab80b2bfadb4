package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the com.ellabex.cn ad server on its test hosts (port 90): ad lists by ad type and
 * space id from stubs/data/ellabex/ads.tsv (ga.a), their images and APKs (ga.a /img/WxH/name.png,
 * /apk/name.apk), the impression (s.r) and click (c.r) reports, kept, the points wall page (gaw.a),
 * the points balance per user (gs.a: action add, sub, select) and installs of the wall's apps (al.a),
 * which credit the offer's points once per user.
 */
public class EllabexAdServer implements HttpHandler {
    public final List<Map<String, String>> impressions = new ArrayList<Map<String, String>>();
    public final List<Map<String, String>> clicks = new ArrayList<Map<String, String>>();
    private final Map<String, Integer> points = new HashMap<String, Integer>();
    private final Set<String> credited = new HashSet<String>();

    public synchronized void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StubServer.query(ex);
        if (host.startsWith("ga.a.") && path.startsWith("/img/")) {
            String[] size = path.split("/")[2].split("x");
            BufferedImage img = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                    BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    img.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            StubServer.reply(ex, 200, "image/png", out.toByteArray());
        } else if (host.startsWith("ga.a.") && path.startsWith("/apk/")) {
            StringBuilder apk = new StringBuilder();
            while (apk.length() < 4096) {
                apk.append("stand-in package ").append(path).append('\n');
            }
            StubServer.reply(ex, 200, "application/vnd.android.package-archive", apk.toString());
        } else if (host.startsWith("ga.a.")) {
            StringBuilder json = new StringBuilder("[");
            for (Map<String, String> ad : ads(q.get("adtype"), q.get("appkey"))) {
                json.append(json.length() > 1 ? "," : "").append('{');
                String sep = "";
                for (Map.Entry<String, String> e : ad.entrySet()) {
                    String v = e.getValue();
                    json.append(sep).append('"').append(e.getKey()).append("\":")
                            .append(v.matches("-?\\d+") ? v : "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                    sep = ",";
                }
                json.append('}');
            }
            StubServer.reply(ex, 200, "application/json", json.append(']').toString());
        } else if (host.startsWith("s.r.")) {
            impressions.add(q);
            StubServer.reply(ex, 200, "text/plain", "ok");
        } else if (host.startsWith("c.r.")) {
            clicks.add(q);
            StubServer.reply(ex, 200, "text/plain", "ok");
        } else if (host.startsWith("gaw.a.")) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>\n"
                    + "function goBack() { if (history.length > 1) history.back(); else JFQ.finish(); }\n"
                    + "</script></head><body onload=\"JFQ.removeLoading()\"><h3>Points wall</h3>\n");
            for (Map<String, String> ad : ads("3", q.get("appkey"))) {
                String pkg = ad.get("pn");
                html.append("<p>").append(ad.get("an")).append(" (").append(ad.get("pts")).append(" points) ")
                        .append("<button onclick=\"JFQ.isInstalled('").append(pkg).append("') ? JFQ.openApp('")
                        .append(pkg).append("') : JFQ.download('").append(ad.get("cu")).append("', '").append(pkg)
                        .append("')\">Get</button></p>\n");
            }
            StubServer.reply(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
        } else if (host.startsWith("gs.a.")) {
            String uid = q.get("uid");
            int balance = points.containsKey(uid) ? points.get(uid) : 0;
            int n = q.containsKey("points") ? Integer.parseInt(q.get("points")) : 0;
            if ("sub".equals(q.get("action")) && n > balance) {
                StubServer.reply(ex, 409, "text/plain", "not enough points");
                return;
            }
            balance += "add".equals(q.get("action")) ? n : "sub".equals(q.get("action")) ? -n : 0;
            points.put(uid, balance);
            StubServer.reply(ex, 200, "text/plain", String.valueOf(balance));
        } else if (host.startsWith("al.a.")) {
            for (Map<String, String> ad : ads("3", q.get("appkey"))) {
                if (ad.get("pn").equals(q.get("installed")) && credited.add(q.get("uid") + " " + ad.get("pn"))) {
                    Integer balance = points.get(q.get("uid"));
                    points.put(q.get("uid"), (balance == null ? 0 : balance) + Integer.parseInt(ad.get("pts")));
                }
            }
            StubServer.reply(ex, 200, "text/plain", "ok");
        } else {
            StubServer.reply(ex, 404, "text/plain", "not found");
        }
    }

    /** The rows of the data file for an ad type and space, without the columns t and space. */
    private static List<Map<String, String>> ads(String type, String space) throws IOException {
        List<Map<String, String>> ads = new ArrayList<Map<String, String>>();
        String[] keys = null;
        for (String line : Files.readAllLines(Paths.get("stubs/data/ellabex/ads.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            if (keys == null) {
                keys = f;
            } else if (f[0].equals(type) && f[1].equals(space)) {
                Map<String, String> ad = new LinkedHashMap<String, String>();
                for (int i = 2; i < f.length; i++) {
                    if (!f[i].equals("-")) {
                        ad.put(keys[i], f[i]);
                    }
                }
                ads.add(ad);
            }
        }
        return ads;
    }
}
