/*
 * Shows the skip dialog only when the score covers the question's cost, and the insufficient-score
 * dialog otherwise.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class HintClickListener  implements View.OnClickListener{
	final MainActivity activity;
	HintClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Cost is compared by magnitude, so a cost of -30 or 30 both need a score of at least 30.
		if (Math.abs(activity.question.getCost()) > MainApp.getInstance().scoreManager
				.getScore()) {
			new InsufficientScoreDialog(activity,activity).show();
		} else {
			new SkipQuestionDialog(activity,activity).show();
		}
	}
}
