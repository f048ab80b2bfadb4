package com.alimama.mobile.sdk.config;

/** Stand-in for the Alimama interstitial controller. */
public class InsertController<T> {
	private final InsertProperties slot;

	InsertController(InsertProperties slot) {
		this.slot = slot;
	}

	public void show(boolean now) {
		slot.listener.onInterstitialFailed();
	}
}
