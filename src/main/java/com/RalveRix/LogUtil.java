package com.RalveRix;

import android.util.Log;

/** The library's log, under the names its data package uses. */
public final class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
