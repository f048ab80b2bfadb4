/*
 * Shows the activity's analysis panel for its current question whenever the attached view is
 * clicked.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class AnalysisClickListener implements View.OnClickListener {
	final AnalysisActivity activity;
	AnalysisClickListener(final AnalysisActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.analysisPanel.show(activity.question);

	}
}
