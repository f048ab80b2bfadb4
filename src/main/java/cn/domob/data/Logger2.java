package cn.domob.data;

import android.util.Log;

/**
 * The SDK's log, one tag a class.
 */
class Logger2 {

	private final String tag;

	Logger2(String tag) {
		this.tag = tag;
	}

	void info(String msg) {
		Log.i(tag, msg);
	}

	void info(String msg, String more) {
		Log.i(tag, msg + more);
	}

	void error(String msg) {
		Log.e(tag, msg);
	}

	void logException(Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}
}
