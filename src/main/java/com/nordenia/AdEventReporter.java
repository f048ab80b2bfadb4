package com.nordenia;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/** Reports the events of the ads' app downloads (download_complete, install, uninstall) to the SDK's report server. */
public final class AdEventReporter {

	private static final String TAG = "AdEventReporter";
	private static final String REPORT_URL = "http://report.ningmob.example/event";
	private static AdEventReporter instance;

	public static synchronized AdEventReporter getInstance() {
		if (instance == null) {
			instance = new AdEventReporter();
		}
		return instance;
	}

	/** A GET of the report URL with the event, off the caller's (the receiver's main) thread. */
	public void reportEvent(Context context, String adType, String event, String adId) {
		final String url = REPORT_URL + "?app=" + Uri.encode(context.getPackageName()) + "&ad_type="
				+ Uri.encode(adType) + "&event=" + Uri.encode(event) + "&ad_id=" + Uri.encode(adId);
		Thread sender = new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					Log.d(TAG, url + " " + connection.getResponseCode());
				} catch (Exception e) {
					Log.e(TAG, url, e);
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
