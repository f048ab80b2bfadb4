package app.ads.controller.util;

import android.util.Log;

/** The ad SDK's log, under one tag. */
public final class Log2 {

	private static final String TAG = "AdWebController";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}
}
