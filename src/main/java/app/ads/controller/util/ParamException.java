package app.ads.controller.util;

/** Thrown when the ad page passes a missing or wrong parameter. */
public class ParamException extends Exception {

	public ParamException(String message) {
		super(message);
	}
}
