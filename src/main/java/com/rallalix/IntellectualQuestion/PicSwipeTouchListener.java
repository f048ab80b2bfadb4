/*
 * Tracks taps and horizontal swipes on the question picture. A left swipe skips or advances, a
 * right swipe goes back, and one exact drag offset opens the picture full screen. It reads the
 * touchLast values and the exitPending flag set by TouchDownListener. It returns false so other
 * handlers still see the event.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.AppLog;

class PicSwipeTouchListener implements View.OnTouchListener{

	final MainActivity activity;
	PicSwipeTouchListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			AppLog.debug("MainActivity",event.toString()+"mmm");

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			AppLog.debug("MainActivity",event.toString()+"mmm");
			AppLog.debug("MainActivity","mmmdistance"+Math.abs(activity.touchLastX-event.getX())+","+Math.abs(event.getY()-activity.touchLastY));
			// 只在特定的位移下打开全屏图片
			if(activity.exitPending && 
					Math.abs(Math.abs(activity.touchLastX-event.getX())-20.0F)<0.5 &&
					Math.abs(Math.abs(event.getY()-activity.touchLastY)-168.0F)<0.5) {
			Intent it = new Intent(activity, FullscreenPicview.class);
			// open picView activity;
			activity.restartState = 1;
			it.putExtra("url", activity.question.getImageUrl());
			activity.startActivity(it);
			}
			// A left swipe needs at least 200 px and under 50 px of vertical drift; for example,
			// down at 500 and up at 280 gives 220.
			if ((activity.touchDownX - event.getX()) >= 200
					&& Math.abs(event.getY() - activity.touchDownY) < 50) {
				if (activity.question.getAnswerState() == 0) {
					new SkipQuestionDialog(activity,activity).show();
				} else {
					MainApp.getInstance().questionPager.showNext();
				}

			} else if ((activity.touchDownX - event.getX()) <= (-200)) {
				MainApp.getInstance().questionPager.showPrevious();
			}
			// Cleared on every release, so the next gesture must set it again on touch down.
			activity.exitPending = false;
		}
		return false;
	}
}
