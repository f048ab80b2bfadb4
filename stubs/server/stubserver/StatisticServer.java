package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the statistics endpoint (R.string.statistic_url): keeps each report it is sent
 * (udid, questionid, op, score, ...) and answers "ok".
 */
public class StatisticServer implements HttpHandler {

	public final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

	public void handle(HttpExchange ex) throws IOException {
		synchronized (reports) {
			reports.add(StubServer.query(ex));
		}
		StubServer.reply(ex, 200, "text/plain", "ok");
	}
}
