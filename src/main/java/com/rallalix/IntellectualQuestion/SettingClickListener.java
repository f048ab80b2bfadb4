/*
 * Opens the MySetting screen on click, setting restartState to 1 first as the other
 * screen-launching listeners do.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener {
	final MainActivity activity;
	SettingClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MySetting.class);
		activity.restartState = 1;
		activity.startActivity(intent);
	}
}
