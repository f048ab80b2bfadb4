package com.rallalix.IntellectualQuestion;

import com.RalveRix.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one log URL of ServerLogger to the log server as a GET with the logger's User-Agent. The
 * answer's body is not read; a failure is only logged.
 */
public class LogSendTask implements Runnable {

	private final ServerLogger logger;
	private final String url;

	public LogSendTask(ServerLogger logger, String url) {
		this.logger = logger;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setUseCaches(false);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestProperty("User-Agent", logger.userAgent);
			try {
				conn.getInputStream().close();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			LogUtil.d("ServerLog", "send url request failed:" + url + " E:" + e);
		}
	}
}
