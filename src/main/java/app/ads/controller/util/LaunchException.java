package app.ads.controller.util;

/** Thrown when no app on the device takes an intent (the Weibo app is not installed). */
public class LaunchException extends Exception {

	public LaunchException(Throwable cause) {
		super(cause);
	}
}
