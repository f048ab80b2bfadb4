/*
 * Switches the list footer to its loading state and sends an empty what 1 message to
 * activity.downloadHandler, then logs the refresh.
 */
package net.bradavo.show;

import android.view.View;

import net.bradavo.show.core.Logger2;

class RefreshClickListener implements View.OnClickListener {

	final MainLoadCavasActivity activity;

	RefreshClickListener(MainLoadCavasActivity offerlistactivity) {
		super();
		activity = offerlistactivity;
	}

	public void onClick(View v) {
		activity.layout.moreFooter.showLoading();
		activity.downloadHandler.sendEmptyMessage(1);
		Logger2.verbose("offer", "refresh");
	}
}
