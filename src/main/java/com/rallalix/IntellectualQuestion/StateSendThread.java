/*
 * Sends one request to the given URL on its own thread. Opening and closing the input stream fires
 * the request and discards the response. Any failure is only logged.
 */
package com.rallalix.IntellectualQuestion;

import com.rallalix.IntellectualQuestion.util.AppLog;

import java.net.URL;
import java.net.URLConnection;

class StateSendThread extends Thread {

	final MainActivity activity;
	final String url;
	StateSendThread(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		super.run();
		try {
			URL url1 = new URL(url);
			URLConnection con = url1.openConnection();
			con.getInputStream().close();
		} catch (Exception e) {
			AppLog.info("sendStateToServer", "error");
			e.printStackTrace();
		}

	}

}
