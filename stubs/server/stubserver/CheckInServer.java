package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the daily check-in server (R.string.check_in_base_url). GET ...&udid&timestamp&score
 * gives the day's reward (stubs/data/app/checkin.properties) to a udid's first check-in of the day
 * and refuses (checkinResult 0) the others; its totalscore is the score the client sent. It keeps
 * who checked in on which day.
 */
public class CheckInServer implements HttpHandler {

	/** udid to the last day it checked in. */
	public final Map<String, LocalDate> lastDay = new HashMap<String, LocalDate>();

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex);
		String udid = q.get("udid");
		if (udid == null) {
			StubServer.reply(ex, 400, "text/plain", "udid missing");
			return;
		}
		Properties data = new Properties();
		Reader in = new InputStreamReader(Files.newInputStream(Paths.get("stubs/data/app/checkin.properties")), StandardCharsets.UTF_8);
		data.load(in);
		in.close();
		LocalDate today = LocalDate.now();
		boolean first;
		synchronized (lastDay) {
			first = !today.equals(lastDay.get(udid));
			lastDay.put(udid, today);
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<checkin><title>" + data.getProperty("title")
				+ "</title><totalscore>" + q.getOrDefault("score", "0") + "</totalscore><reward>" + (first ? data.getProperty("reward") : "0")
				+ "</reward><timestamp>" + System.currentTimeMillis() + "</timestamp><checkinResult>"
				+ (first ? 1 : 0) + "</checkinResult></checkin>\n";
		StubServer.reply(ex, 200, "text/xml; charset=utf-8", xml);
	}
}
