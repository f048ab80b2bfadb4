package com.RalveRix.Ad;

import android.app.Activity;

/**
 * The helper library's interstitial wrapper, which ad screens attach to and ask for an ad when the
 * app comes back from the background. No interstitial SDK is linked in this build, so it shows no
 * ad and grants nothing.
 */
public class InterstitialAdManager {

	private static InterstitialAdManager instance;

	private Activity activity;

	public static synchronized InterstitialAdManager getInstance() {
		if (instance == null) {
			instance = new InterstitialAdManager();
		}
		return instance;
	}

	public void init(Activity activity, String appKey, String slotId) {
		this.activity = activity;
	}

	public void attach(Activity activity) {
		this.activity = activity;
	}

	public void showAd() {
	}
}
