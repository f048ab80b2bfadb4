package com.alimama.listener;

/** Stand-in for the Alimama ad SDK's interstitial listener. */
public interface MMUInterstitialListener {
	void onShowInterstitialScreen();

	boolean onInterstitialStaleDated();

	void onInterstitialCloseAd(boolean isAutomaticClosing);

	boolean onInterstitialClickCloseButton();

	void onInterstitialClickAd();

	void onInitFinish();

	void onInterstitialReadyed();

	void onInterstitialFailed();
}
