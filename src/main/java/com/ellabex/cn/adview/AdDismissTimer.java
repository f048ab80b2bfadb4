/*
 * Counts down an interstitial's display time in one-second ticks, then removes the ad container
 * from the window manager, but only if the host activity is not finishing and adDismissContinue is
 * still true.
 */
package com.ellabex.cn.adview;

import android.app.Activity;
import android.os.CountDownTimer;

final class AdDismissTimer extends CountDownTimer {
	private InterstitalAdView adView;

	public AdDismissTimer(InterstitalAdView adView, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, 1000);// 1秒钟
		this.adView = adView;
	}

	public final void onFinish() {
		if (!((Activity) adView.context).isFinishing()) {
			if (adView.adDismissContinue) {
				adView.windowManager
						.removeView(adView.container);
			}
		}
	}

	public final void onTick(long millisUntilFinished) {
		if (((Activity) adView.context).isFinishing()) {
			adView.dismissTimer.onFinish();
		}
	}
}
