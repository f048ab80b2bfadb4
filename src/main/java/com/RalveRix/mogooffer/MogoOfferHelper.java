package com.RalveRix.mogooffer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.adsmogo.offers.MogoOffer;

/**
 * The helper library's wrapper of the Mogo offer wall, used by MogoOfferValueManager when the
 * wall's classes are in the build: the app's AdsMogo key is the manifest's meta-data ADMOGO_KEY,
 * and each balance the wall reports reaches the listener given to initMogoOffer.
 */
public class MogoOfferHelper {

	/** Set while the wall is open: from showOffer until the screen, back, inits or refreshes. */
	private static boolean offerShowed;

	public interface MogoOfferListener {
		void updatePoint(long point);
	}

	/** Starts the wall's SDK for the listener and asks for the balance. */
	public static void initMogoOffer(Context context, MogoOfferListener listener) {
		String key = null;
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			key = meta == null ? null : meta.getString("ADMOGO_KEY");
		} catch (PackageManager.NameNotFoundException e) {
		}
		MogoOffer.init(context, key, listener);
		RefreshPoints(context);
	}

	public static void addPoints(Context context, int points) {
		MogoOffer.addPoints(context, points);
	}

	public static void spendPoints(Context context, int points) {
		MogoOffer.spendPoints(context, points);
	}

	public static void RefreshPoints(Context context) {
		offerShowed = false;
		MogoOffer.refreshPoints(context);
	}

	public static void clear(Context context) {
		MogoOffer.clear(context);
	}

	public static boolean isOfferShowed() {
		return offerShowed;
	}

	public static void showOffer(Activity activity) {
		offerShowed = MogoOffer.showOffer(activity);
	}
}
