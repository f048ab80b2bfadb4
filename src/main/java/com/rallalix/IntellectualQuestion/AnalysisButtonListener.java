/*
 * Handles the analysis button by branching on the current question's analysis state. State 0 shows
 * an AnalysisAlertDialog, state 1 opens AnalysisActivity and reports the view to the server, and
 * any other value is only logged.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.AppLog;
import com.rallalix.IntellectualQuestion.util.ReportType;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

class AnalysisButtonListener implements View.OnClickListener {
	final MainActivity activity;
	AnalysisButtonListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (activity.question.getAnalysisState() == 0) {
			new AnalysisAlertDialog(activity,activity).show();
		} else if (activity.question.getAnalysisState() == 1) {
			Intent it = new Intent(activity, AnalysisActivity.class);
			// Set to 1 before launching another screen, as the other screen-launching listeners
			// also do.
			activity.restartState = 1;
			it.putExtra("udid", UrlBuilder.getUdid(activity));
			activity.startActivity(it);
			ReportType analysisType = ReportType.defaultAnalysis;
			// Answer state 2 (set on a correct submission) or 1 (wrong) picks the report type; any
			// other state keeps defaultAnalysis.
			if (activity.question.getAnswerState() == 2) {
				analysisType =   ReportType.correctAnalysis;
			} else if (activity.question.getAnswerState() == 1) {
				analysisType =  ReportType.wrongAnalysis;
			}
			// The URL carries the question id, the report type and the current score, and is
			// handed to runInBackground.
			String url = UrlBuilder.buildAnalysisUrl(activity, activity.question.getId(), analysisType,MainApp.getInstance().scoreManager.getScore());
			activity.runInBackground(url);
		} else {
			AppLog.debug("MainActivity", "查看解析出错");
		}
	}
}
