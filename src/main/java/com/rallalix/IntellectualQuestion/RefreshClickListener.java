/*
 * On click, shares the current question through the activity's share helper, and does nothing when
 * that helper is null.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final MainActivity activity;
	RefreshClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (activity.shareHelper != null) {
			activity.shareHelper.share(activity.question);
		}

	}
}
