package com.alimama.mobile.sdk.config;

import android.app.Activity;

import com.alimama.listener.MMUInterstitialListener;

/** Stand-in for the Alimama interstitial slot: its request finds no ad, so it reports a failure. */
public class InsertProperties extends MmuProperties {
	MMUInterstitialListener listener;
	private final InsertController<InsertProperties> controller = new InsertController<InsertProperties>(this);

	public InsertProperties(Activity activity, String slotId) {
		super(activity, slotId);
	}

	public void setShowMask(boolean mask) {
	}

	public void setCanThrough(boolean through) {
	}

	public void setManualRefresh(boolean manual) {
	}

	public void setMMUInterstitialListener(MMUInterstitialListener listener) {
		this.listener = listener;
	}

	public InsertController<?> getController() {
		return controller;
	}

	@Override
	public void run() {
		listener.onInitFinish();
	}
}
