package net.youmi.android.offers;

import android.content.Context;

/**
 * Stand-in for the Youmi points account: no wall grants points here, so the balance is 0.
 */
public class PointsManager {

	private static PointsManager instance;

	public static synchronized PointsManager getInstance(Context context) {
		if (instance == null) {
			instance = new PointsManager();
		}
		return instance;
	}

	public int queryPoints() {
		return 0;
	}
}
