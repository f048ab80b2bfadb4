package com.RalveRix.mogooffer;

import android.app.Activity;
import android.content.Context;

/**
 * The helper library's wrapper of the Mogo offer wall, used by MogoOfferValueManager when the
 * wall's classes are in the build. Until the wall is joined here it shows nothing and keeps no
 * balance.
 */
public class MogoOfferHelper {

	public interface MogoOfferListener {
		void updatePoint(long point);
	}

	public static void initMogoOffer(Context context, MogoOfferListener listener) {
	}

	public static void addPoints(Context context, int points) {
	}

	public static void spendPoints(Context context, int points) {
	}

	public static void RefreshPoints(Context context) {
	}

	public static void clear(Context context) {
	}

	public static boolean isOfferShowed() {
		return false;
	}

	public static void showOffer(Activity activity) {
	}
}
