package com.zkmm.appoffer;

/**
 * The zkmm (Adwo) offer SDK's listener of a wall request (stand-in, as its caller uses it).
 */
public interface OfferListener {
	void onReceiveAd();

	void onFailedToReceiveAd();
}
