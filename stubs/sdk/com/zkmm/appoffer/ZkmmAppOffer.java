package com.zkmm.appoffer;

import android.content.Context;

/**
 * Stand-in for the zkmm (Adwo) offer wall: the members the offer adapter calls. There is no such
 * service here: a wall request fails (the listener hears so), no points are granted and the
 * balance is 0.
 */
public class ZkmmAppOffer {

	private static ZkmmAppOffer instance;
	private OfferListener listener;

	public static synchronized ZkmmAppOffer getInstance(Context context, String key) {
		if (instance == null) {
			instance = new ZkmmAppOffer();
		}
		return instance;
	}

	public void setOfferListener(OfferListener listener) {
		this.listener = listener;
	}

	public int getTotalOfferVirtualCurrency(Context context) {
		return 0;
	}

	public void showOffer(Context context) {
		if (listener != null) {
			listener.onFailedToReceiveAd();
		}
	}

	public void dismissProgressDialog() {
	}

	public void destroy() {
		instance = null;
	}
}
