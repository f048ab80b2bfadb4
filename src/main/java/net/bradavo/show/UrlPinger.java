package net.bradavo.show;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends report urls on a background thread. A url that fails is kept in app_submit_fail_url and
 * sent again with the next reports.
 */
public class UrlPinger {
	Context context;

	public UrlPinger(Context context) {
		this.context = context;
	}

	public void pingUrls(final String[] urls) {
		new Thread() {
			@Override
			public void run() {
				FailedUrlDao dao = new FailedUrlDao(context);
				List<String> all = new ArrayList<String>(dao.getAllUrls());
				all.addAll(Arrays.asList(urls));
				for (String url : all) {
					if (ping(url)) {
						dao.deleteByUrl(url);
					} else {
						dao.insertIfAbsent(url, "");
					}
				}
			}
		}.start();
	}

	static boolean ping(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(OfferController.CONNECT_TIMEOUT);
			conn.setReadTimeout(OfferController.READ_TIMEOUT);
			int code = conn.getResponseCode();
			conn.disconnect();
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		}
	}
}
