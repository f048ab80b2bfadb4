/*
 * Checks the ad timer the same way as the previous-question button, then advances to the next
 * question. If the score is zero it shows the insufficient-score dialog instead.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;
import android.view.View;

class NextQuestionClickListener implements View.OnClickListener {
	final MainActivity activity;
	NextQuestionClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.firstBackTime = System.currentTimeMillis();
		// With no interstitial shown yet, createTime becomes 0, so the elapsed value equals the
		// current epoch time and exceeds three minutes.
		if (activity.createTime == null) {
			activity.createTime = (long) 0;
			Log.d("MainActivity", " nextQuestionText");
		}
		activity.lastBackTime = activity.firstBackTime - activity.createTime;
		Log.e("MainActivity",
				"nextQuestionText time which will show ad time_compare ="
						+ activity.lastBackTime / 1000 + "time_first_show"
						+ String.valueOf(activity.createTime));
		if (activity.lastBackTime > 3 * 60 * 1000) {
			activity.adController.showAd();
		}
		// The ad check runs before this guard, so it can fire even when advancing is blocked.
		if (MainApp.getInstance().scoreManager.getScore() == 0) {
			new InsufficientScoreDialog(activity,activity).show();
		} else {	
				activity.loadingDialog.show();
				MainApp.getInstance().questionPager.showNext();

		}
	}
}
