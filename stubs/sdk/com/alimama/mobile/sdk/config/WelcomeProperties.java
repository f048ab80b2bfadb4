package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimama.listener.MMUWelcomeListener;

/**
 * Stand-in for the Alimama splash slot. There is no ad to fetch: after the minimum show time the
 * slot reports the error and closes, as the SDK does when no ad comes back.
 */
public class WelcomeProperties extends MmuProperties {
	private final long minTime;
	private final MMUWelcomeListener listener;

	public WelcomeProperties(Activity activity, String slotId, long minTime, long maxTime, MMUWelcomeListener listener) {
		super(activity, slotId);
		this.minTime = minTime;
		this.listener = listener;
	}

	public void setStyle(int style) {
	}

	public void setAnimations(int animations) {
	}

	public void setWelcomeContainer(ViewGroup container) {
	}

	@Override
	public void run() {
		new android.os.Handler(activity.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				listener.onWelcomeError("no ad");
				listener.onWelcomeClose();
			}
		}, minTime);
	}
}
