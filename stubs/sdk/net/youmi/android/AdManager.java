package net.youmi.android;

import android.content.Context;

/**
 * Stand-in for the Youmi ad SDK's set-up: the members the offer adapter calls. There is no Youmi
 * service here, so the keys are only kept.
 */
public class AdManager {

	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
