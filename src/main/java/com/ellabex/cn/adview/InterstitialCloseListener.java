/*
 * Closes the interstitial on tap; clearing adDismissContinue first stops a running dismiss timer
 * from removing the container a second time.
 */
package com.ellabex.cn.adview;

import android.view.View;

final class InterstitialCloseListener implements View.OnClickListener {
	private InterstitialImageHandler handler;

	InterstitialCloseListener(final InterstitialImageHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View view) {
		handler.adView.setIsAdDismissContinue(false);
		handler.adView.windowManager
				.removeView(handler.adView.container);
	}
}
