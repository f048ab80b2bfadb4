/*
 * Closes the hosting activity, activity.activity, when the attached view is clicked.
 */
package net.bradavo.show;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final MainLoadCavasActivity activity;

	FinishClickListener(MainLoadCavasActivity offerlistactivity) {
		super();
		activity = offerlistactivity;
	}

	public void onClick(View v) {
		activity.activity.finish();
	}
}
