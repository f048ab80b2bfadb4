package com.adsmogo.offers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.RalveRix.mogooffer.MogoOfferHelper.MogoOfferListener;
import com.adsmogo.offers.adapters.MogoOfferAdapter;
import com.adsmogo.offers.util.MogoOffersUtil;

/**
 * The AdsMogo offer facade: holds the manager of the app's offers, shows the wall of the current
 * offer through its adapter, routes the points calls to that adapter and hands each balance the
 * adapters report to the app's listener on the UI thread.
 */
public class MogoOffer {

	public static MogoOffersManager mogoOffersManager;

	private static MogoOfferListener listener;

	/** Reads the offers for the key and takes the listener of the balance. */
	public static synchronized void init(Context context, String key, MogoOfferListener l) {
		mogoOffersManager = new MogoOffersManager(context.getApplicationContext(), key);
		listener = l;
	}

	/** Counts an impression of the current offer and opens its wall; false when none can open. */
	public static boolean showOffer(Context context) {
		try {
			MogoOfferAdapter.handle(context, mogoOffersManager.getOffer());
			return true;
		} catch (Throwable e) {
			Log.e(MogoOffersUtil.ADSMOGO, "no wall shown", e);
			return false;
		}
	}

	/** Asks the adapter for the balance, which comes back through pointChange. */
	public static void refreshPoints(Context context) {
		try {
			MogoOfferAdapter.getSinglePoints(context);
		} catch (Throwable e) {
			Log.e(MogoOffersUtil.ADSMOGO, "no balance", e);
		}
	}

	/**
	 * Adds, then reads the balance back, as the adapters refuse a spend above the last balance
	 * they read.
	 */
	public static void addPoints(Context context, int points) {
		try {
			MogoOfferAdapter.addSinglePoints(context, points);
			MogoOfferAdapter.getSinglePoints(context);
		} catch (Throwable e) {
			Log.e(MogoOffersUtil.ADSMOGO, "points not added", e);
		}
	}

	public static void spendPoints(Context context, int points) {
		try {
			MogoOfferAdapter.spendSinglePoints(context, points);
		} catch (Throwable e) {
			Log.e(MogoOffersUtil.ADSMOGO, "points not spent", e);
		}
	}

	/** Releases the current offer's SDK. */
	public static void clear(Context context) {
		if (mogoOffersManager != null && mogoOffersManager.getOffer() != null) {
			MogoOfferAdapter.clear(context, mogoOffersManager.getOffer());
		}
	}

	/** An adapter reports the balance of its wall; it may call from any thread. */
	public static void pointChange(Context context, MogoOfferAdapter adapter, int type, final int points) {
		Log.d(MogoOffersUtil.ADSMOGO, "points of type " + type + ": " + points);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.updatePoint(points);
				}
			}
		});
	}
}
