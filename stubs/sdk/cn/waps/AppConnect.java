package cn.waps;

import android.content.Context;

/**
 * Stand-in for the Waps (Wanpu) offer SDK: the members the offer adapter and the helper library
 * call. There is no Waps service here: the wall shows nothing, no points are granted or spent,
 * and the balance is 0.
 */
public class AppConnect {

	private static AppConnect instance;

	public static synchronized AppConnect getInstance(String appId, String channel, Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context) {
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("points", 0);
	}

	public void awardPoints(int points, UpdatePointsNotifier notifier) {
		notifier.getUpdatePointsFailed("no points service");
	}

	public void spendPoints(int points, UpdatePointsNotifier notifier) {
		notifier.getUpdatePointsFailed("no points service");
	}

	public void close() {
		instance = null;
	}
}
