/*
 * Shows ClearAnswerDialog2 only for a question already answered, wrongly (state 1) or correctly
 * (state 2); clicks in any other state are ignored.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class ErrorReportListener implements View.OnClickListener{
	final MainActivity activity;
	
	ErrorReportListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (activity.question.getAnswerState() == 1
				|| activity.question.getAnswerState() == 2) {
			new ClearAnswerDialog2(activity,activity).show();
		}
	}
}
