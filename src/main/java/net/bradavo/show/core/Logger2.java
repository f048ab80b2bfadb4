/*
 * Wraps android.util.Log. Every method drops the message unless the static enabled flag is true,
 * and also drops it when a given tag or message is null. The flag is set once, at class load, from
 * whether a flag file exists under the external storage directory. Variants without a tag use the
 * fixed TAG.
 */
package net.bradavo.show.core;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Logger2  {

	/**
	 * Public and non-final, so callers can turn logging on or off at run time.
	 */
	public static boolean enabled;

	private static final String TAG = "MainLoadCavas";
	static {
		// Logging is only enabled when the flag file exists on external storage
		enabled = true;
		try {
			File sdCardDir = Environment.getExternalStorageDirectory();
			// Only the file's existence matters; its contents are never read.
			File flagFileName = new File(sdCardDir.getAbsolutePath() + File.separator + "Mogo" + File.separator + "log.mogo");
			if (flagFileName != null && flagFileName.exists()) {
				enabled = true;
			} else {
				enabled = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void debug(Object tag, Object msg) {
		if (enabled) {
			if (tag == null || msg == null) {
				return;
			}
			Log.d(tag.toString(), msg.toString());
		}
	}

	public static void debug(Object msg) {
		if (enabled) {
			if (msg != null) {
				Log.d(TAG, msg.toString());
			}
		}
	}

	public static void error(Object tag, Object msg) {
		if (enabled) {
			if (tag == null || msg == null) {
				return;
			}
				Log.e(tag.toString(), msg.toString());
		}
	}
	
	public static void error(Object tag, Object msg, Throwable t) {
		if (enabled) {
			if (tag == null || msg == null) {
				return;
			}
				Log.e(tag.toString(), msg.toString(), t);
		}
	}

	public static void errorMessage(Object msg) {
		if (enabled) {
			if (msg != null) {
				Log.e(TAG, msg.toString());
			}
		}
	}

	/**
	 * Behaves exactly like error(tag, msg), including the null checks.
	 */
	public static void errorMessage(Object tag, Object msg) {
		error(tag, msg);
	}

	public static void info(Object tag, Object msg) {
		if (enabled) {
			if (tag == null || msg == null) {
				return;
			}

				Log.i(tag.toString(), msg.toString());
		}
	}
	
	public static void info(Object msg) {
		if (enabled) {
			if (msg == null) {
				return;
			}
				Log.i(TAG, msg.toString());
		}
	}
	
	public static void info(Object tag, Object msg, Throwable t) {
		if (enabled) {
			if (tag == null || msg == null) {
				return;
			}
				Log.i(tag.toString(), msg.toString(), t);
		}
	}

	public static void verbose(Object tag, Object msg) {
		if (enabled) {
			if (tag == null || msg == null) {
				return;
			}
				Log.v(tag.toString(), msg.toString());
		}
	}

	public static void verbose(Object msg) {
		if (enabled) {
			if (msg == null) {
				return;
			}

				Log.v(TAG, msg.toString());
		}
	}

	public static void warn(Object tag, Object msg) {
		if (enabled) {
			if (tag == null || msg == null) {
				return;
			}
				Log.w(tag.toString(), msg.toString());
		}
	}

	public static void warn(Object msg) {
		if (enabled) {
			if (msg == null) {
				return;
			}
				Log.w(TAG, msg.toString());
		}
	}	
	
}
