package com.RalveRix.wapoffer;

import android.app.Activity;
import android.content.Context;

/**
 * The helper library's wrapper of the Wanpu offer wall, used by WapOfferValueManager when the
 * wall's classes are in the build. Until the wall is joined here it shows nothing and keeps no
 * balance.
 */
public class WapOfferHelper {

	public interface WapOfferListener {
		void updatePoints(int points);
	}

	public static void initWapOffer(Context context, WapOfferListener listener, String appId) {
	}

	public static void addPoints(Context context, int points) {
	}

	public static void spendPoints(Context context, int points) {
	}

	public static void refreshPoints(Context context) {
	}

	public static void clear(Context context) {
	}

	public static void showOffer(Activity activity) {
	}
}
