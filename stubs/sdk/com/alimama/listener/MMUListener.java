package com.alimama.listener;

import android.view.ViewGroup;

/** Stand-in for the Alimama ad SDK's banner listener. */
public interface MMUListener {
	boolean onCloseAd();

	void onClickAd();

	void onFailedReceiveAd();

	void onInitFinish();

	void onReceiveAd(ViewGroup ads);

	void onRequestAd();
}
