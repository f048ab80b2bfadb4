/*
 * On each touch down, records the point in touchLastX/Y and sets exitPending.
 * PicSwipeTouchListener checks both and clears the flag on the matching release.
 */
package com.rallalix.IntellectualQuestion;

import android.view.MotionEvent;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.AppLog;

class TouchDownListener implements View.OnTouchListener {
    final MainActivity activity;
    TouchDownListener(final MainActivity activity) {
    	this.activity = activity;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppLog.debug("MainActivity","the i is "+activity.touchLastX+","+activity.touchLastY);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchLastX = event.getX();
			activity.touchLastY = event.getY();
			activity.exitPending=true;
			AppLog.debug("MainActivity",event.toString()+"iii");
		}
		// Returning false lets the view's other touch handling still receive the event.
		return false;
	}

}
