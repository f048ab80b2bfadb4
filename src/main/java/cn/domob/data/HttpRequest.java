package cn.domob.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One POST of a form body on its own thread. The callback gets the request back in every case:
 * without an answer, the code is -1 and the body null; on an HTTP error, the body is null.
 */
class HttpRequest extends Thread {

	private static Logger2 logger = new Logger2(HttpRequest.class.getSimpleName());

	private final String url;
	private final String params;
	private final ConnectionCallback callback;
	private int responseCode = -1;
	private String responseBody;

	HttpRequest(Context context, String url, String params, ConnectionCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	void execute() {
		start();
	}

	@Override
	public void run() {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(20000);
			c.setReadTimeout(20000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			responseCode = c.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = c.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
				in.close();
				responseBody = body.toString("UTF-8");
			}
		} catch (Exception e) {
			logger.logException(e);
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
		if (callback != null) {
			callback.onConnectionFinished(this);
		}
	}

	int getResponseCode() {
		return responseCode;
	}

	String getResponseBody() {
		return responseBody;
	}
}
