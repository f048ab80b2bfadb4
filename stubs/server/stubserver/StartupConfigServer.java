package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the startup-config server of the helper library (ReadServerConfig): GET
 * /startup?app&channel&version answers the config of stubs/data/app/startup.xml.
 */
public class StartupConfigServer implements HttpHandler {

	public void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/startup") || !StubServer.query(ex).containsKey("app")) {
			StubServer.reply(ex, 404, "text/plain", "no such config");
			return;
		}
		StubServer.reply(ex, 200, "text/xml; charset=utf-8", Files.readAllBytes(Paths.get("stubs/data/app/startup.xml")));
	}
}
