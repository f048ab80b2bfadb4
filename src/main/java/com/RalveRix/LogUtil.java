package com.RalveRix;

import android.util.Log;

/**
 * Verbose logging of the helper library's data parsers, handed on to android.util.Log.
 */
public class LogUtil {

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
