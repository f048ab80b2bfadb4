package com.RalveRix.wapoffer;

import android.app.Activity;
import android.content.Context;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

/**
 * The helper library's wrapper of the Wanpu (Waps) offer wall, used by WapOfferValueManager when
 * the wall's classes are in the build: each balance the SDK reports, on whatever thread, reaches
 * the listener given to initWapOffer.
 */
public class WapOfferHelper {

	private static AppConnect appConnect;
	private static WapOfferListener listener;

	private static final UpdatePointsNotifier notifier = new UpdatePointsNotifier() {
		public void getUpdatePoints(String pointName, int points) {
			if (listener != null) {
				listener.updatePoints(points);
			}
		}

		public void getUpdatePointsFailed(String error) {
		}
	};

	public interface WapOfferListener {
		void updatePoints(int points);
	}

	/** Connects to the wall with the app's Waps id and asks for the balance. */
	public static void initWapOffer(Context context, WapOfferListener l, String appId) {
		listener = l;
		if (appConnect == null) {
			appConnect = AppConnect.getInstance(appId, "WAPS", context);
		}
		appConnect.getPoints(notifier);
	}

	public static void addPoints(Context context, int points) {
		if (appConnect != null) {
			appConnect.awardPoints(points, notifier);
		}
	}

	public static void spendPoints(Context context, int points) {
		if (appConnect != null) {
			appConnect.spendPoints(points, notifier);
		}
	}

	public static void refreshPoints(Context context) {
		if (appConnect != null) {
			appConnect.getPoints(notifier);
		}
	}

	public static void clear(Context context) {
		if (appConnect != null) {
			appConnect.close();
			appConnect = null;
		}
	}

	public static void showOffer(Activity activity) {
		if (appConnect != null) {
			appConnect.showOffers(activity);
		}
	}
}
