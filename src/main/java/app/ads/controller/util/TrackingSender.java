package app.ads.controller.util;

import java.net.HttpURLConnection;
import java.net.URL;

/** Sends the ad's tracking requests (show log, click and action URLs): a GET each, off the caller's thread. */
public final class TrackingSender {

	public static void send(final String url, final String clientInfo) {
		Thread sender = new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setRequestProperty("User-Agent", clientInfo);
					Log2.debug(url + " " + connection.getResponseCode());
				} catch (Exception e) {
					Log2.error(e.getMessage(), e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		};
		sender.setDaemon(true);
		sender.start();
	}
}
