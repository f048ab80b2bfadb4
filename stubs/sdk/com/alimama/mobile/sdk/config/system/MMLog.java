package com.alimama.mobile.sdk.config.system;

import android.util.Log;

/** Stand-in for the Alimama ad SDK's log. */
public class MMLog {
	public static void i(String msg) {
		Log.i("MMLog", msg);
	}
}
