/*
 * Turns horizontal swipes into question navigation. It records the down point in touchStartX/Y,
 * judges the gesture on release, and returns false so the event still reaches other handlers.
 */
package com.rallalix.IntellectualQuestion;

import android.view.MotionEvent;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.AppLog;

class SwipeTouchListener implements View.OnTouchListener{

  final MainActivity activity;
	
	SwipeTouchListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchStartX = event.getX();
			activity.touchStartY = event.getY();
			AppLog.debug("MainActivity",event.toString()+"aaa");
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			AppLog.debug("MainActivity",event.toString()+"aaa");
			// A left swipe of 200 px or more with under 50 px of vertical drift shows the skip
			// dialog for an unanswered question (state 0) and otherwise advances; for example, 600
			// to 390 with 10 px of drift qualifies.
			if ((activity.touchStartX - event.getX()) >= 200
					&& Math.abs(event.getY() - activity.touchStartY) < 50) {
				if (activity.question.getAnswerState() == 0) {
					new SkipQuestionDialog(activity,activity).show();
				} else {
					MainApp.getInstance().questionPager.showNext();
				}
			} else if ((activity.touchStartX - event.getX()) <= (-200)) {
				MainApp.getInstance().questionPager.showPrevious();
			}
		}
		return false;
	}
	

}
