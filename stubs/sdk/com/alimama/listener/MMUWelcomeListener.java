package com.alimama.listener;

import com.alimama.config.MMUAdInfo;

/** Stand-in for the Alimama ad SDK's splash listener. */
public interface MMUWelcomeListener {
	void onWelcomeSucceed();

	void onWelcomeError(String exception);

	void onWelcomeClose();

	void onWelcomeRealClickAd();

	void onWelcomeClickAd();

	void onRequestAdSuccess(MMUAdInfo adInfo);
}
