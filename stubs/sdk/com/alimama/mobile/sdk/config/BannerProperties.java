package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimama.listener.MMUListener;

/** Stand-in for the Alimama banner slot: its request finds no ad, so nothing is shown. */
public class BannerProperties extends MmuProperties {
	private MMUListener listener;
	private final BannerController<BannerProperties> controller = new BannerController<BannerProperties>(this);

	public BannerProperties(Activity activity, String slotId, ViewGroup container) {
		super(activity, slotId);
	}

	public void setStretch(boolean stretch) {
	}

	public void setManualRefresh(boolean manual) {
	}

	public void setMMUListener(MMUListener listener) {
		this.listener = listener;
	}

	public BannerController<?> getController() {
		return controller;
	}

	@Override
	public void run() {
		listener.onInitFinish();
	}

	void request() {
		listener.onRequestAd();
		listener.onFailedReceiveAd();
	}
}
