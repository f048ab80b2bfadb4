/*
 * Submits the selected answer for the current question, and acts only when its answer state is 0
 * or 3. With no selection it shows a dialog chosen by the score. Otherwise it grades the choice
 * against the correct index and updates the state images for the day or night theme. It then
 * applies the reward or penalty through the point wall, records the new answer state and
 * right/wrong counters, and persists the question. Finally it refreshes the score text and reports
 * the result to the server unless the question is already flagged as reported.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;
import android.view.View;

import com.RalveRix.wall.PointWall;
import com.rallalix.IntellectualQuestion.util.AppLog;
import com.rallalix.IntellectualQuestion.util.ReportType;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

import java.util.Date;

class AnswerSubmitListener implements View.OnClickListener {

	final MainActivity activity;
	AnswerSubmitListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.question.getAnswerState() == 3
				|| activity.question.getAnswerState() == 0) {//若是返回的问题，但是未执行过下一题或空白处都不会执行操作
			// Stays null only on the no-selection branch, where it is never read.
			String url=null;
			// -1 marks that no option has been picked yet.
			if (activity.question.getSelectedIndex() == -1) {//这道题目还未选择答案时会执行
				AppLog.debug("MainActivity", "还未选择答案");
				activity.stateButtonImage.setImageResource(R.drawable.submit);
				// A zero score gets the insufficient-score dialog instead of the confirm dialog.
				if (MainApp.getInstance().scoreManager.getScore() == 0) {
					new InsufficientScoreDialog(activity,activity).show();
				} else {
					new ConfirmAlertDialog(activity,activity).show();

				}
			} else {
				//1、记录答题时间
				activity.question.setAnswerTime(new Date());
				// Grading is a plain index comparison; for example, selected 2 against correct 2
				// takes this branch and sets answer state 2.
				if (activity.question.getSelectedIndex() == activity.question
						.getCorrectIndex()) {//如果回答正确会执行
					activity.showRedoButton();
					if (activity.themeMode == 0) {//白天显示正确
						activity.stateTopImage.setImageResource(R.drawable.correct);
						activity.redoTextLayout
								.setBackgroundResource(R.drawable.redo_image);
					} else {//夜间正确
						activity.stateTopImage.setImageResource(R.drawable.d_right);
						activity.redoTextLayout
								.setBackgroundResource(R.drawable.redo_image_dark);
						activity.skipTextLayout.setBackgroundColor(activity
								.getResources().getColor(R.color.after_redo_skip_dark));

					}
					// Adds the reward through the point wall and copies the wall's points back
					// into the local score.
					MainApp.getInstance().scoreManager.syncWallValue(activity,
							activity.question.getRewardValue());	//提交分数之后同步一次	
					// State 2 means answered correctly; the guard above then ignores further
					// submits until the state is back to 0 or 3.
					activity.question.setAnswerState(2);
					MainApp.getInstance().questionPager.saveCurrent();
					MainApp.getInstance().questionPager.saveQuestion(activity.question);
					int currentRight = MainApp.getInstance().scoreManager
							.getRightCount();
					MainApp.getInstance().scoreManager
							.setRightCount(currentRight + 1);
					Log.d("right", MainApp.getInstance().scoreManager
							.getAccuracy() + "");
					url = UrlBuilder.buildAnalysisUrl(activity,
							activity. question.getId(),
							ReportType.correct, MainApp  
							.getInstance().scoreManager.getScore());

				} else {
					activity.showRedoButton();
					if (activity.themeMode == 0) {
						activity.redoTextLayout
								.setBackgroundResource(R.drawable.redo_image);//显示redo
						activity.stateTopImage.setImageResource(R.drawable.wrong);//显示错误状态
					} else {
						activity.stateTopImage.setImageResource(R.drawable.d_wrong);
						activity.redoTextLayout
								.setBackgroundResource(R.drawable.redo_image_dark);

					}
					// Applies the penalty value through the same point-wall sync used for correct
					// answers.
					MainApp.getInstance().scoreManager.syncWallValue(activity,
							activity.question.getPenaltyValue());					
					MainApp.getInstance().questionPager.saveCurrent();
					// State 1 means answered wrongly, which later selects the wrong-analysis
					// report type.
					activity.question.setAnswerState(1);
					MainApp.getInstance().questionPager.saveQuestion(activity.question);
					int currentWrong = MainApp.getInstance().scoreManager
							.getWrongCount();
					MainApp.getInstance().scoreManager
							.setWrongCount(currentWrong + 1);
                    Log.d("wrong", MainApp.getInstance().scoreManager.getWrongCount()+"");
					url = UrlBuilder.buildAnalysisUrl(activity,
							activity. question.getId(),
							ReportType.wrong, MainApp
							.getInstance().scoreManager.getScore());

				}
				// Saves again so the question is stored with the state set in either branch.
				MainApp.getInstance().questionPager.saveQuestion(activity.question);
				PointWall.queryPoints();
				activity.currentValueText.setText(MainApp.getInstance().scoreManager
						.getScore()
						+ "");
				// The result dialog is shown after the score text is refreshed, so it appears over
				// the updated value.
				new AnswerSelectionAlertDialog(activity,activity).show();
				activity.answerAdapter.notifyDataSetChanged();
                // Sends the result URL only while the question is not flagged as reported.
                if(!activity.question.isStateReported()){
    				activity.runInBackground(url);				
    				AppLog.info("urlurl", "send");
                	}
			}
		}
	}
}
