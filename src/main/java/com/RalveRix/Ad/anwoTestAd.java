package com.RalveRix.Ad;

/**
 * The helper library's interstitial wrapper that the class list screen releases when it closes.
 * No interstitial SDK is linked in this build, so it holds no ad and shows nothing.
 */
public class anwoTestAd {

	private static anwoTestAd instance;

	public static synchronized anwoTestAd getInstance() {
		if (instance == null) {
			instance = new anwoTestAd();
		}
		return instance;
	}

	public void removeInterstitial() {
	}
}
