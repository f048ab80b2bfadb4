package net.youmi.android.offers;

import android.content.Context;

/**
 * Stand-in for the Youmi offer wall: the members the offer adapter calls. There is no Youmi
 * service here, so the wall shows nothing and grants no points.
 */
public class OffersManager {

	private static OffersManager instance;

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		return instance;
	}

	public void onAppLaunch() {
	}

	public void showOffersWall() {
	}

	public void onAppExit() {
	}
}
