package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad SDKs' tracking and report servers (app.ads.controller's show, click and action
 * logs; com.nordenia's download and install events): keeps each request it is sent, as
 * "host path?query", and answers 200.
 */
public class AdReportHandler implements HttpHandler {

	public final List<String> received = new CopyOnWriteArrayList<String>();

	public void handle(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		received.add(host + " " + ex.getRequestURI());
		StubServer.reply(ex, 200, "text/plain", "ok");
	}
}
