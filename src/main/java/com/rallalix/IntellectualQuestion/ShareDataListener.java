/*
 * Receives the platform user info after login and closes ShareLoginView. A non-200 status logs a
 * failure and finishes, and any non-null info map also finishes.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

class ShareDataListener implements UMDataListener {

	final ShareLoginView activity;

	ShareDataListener(ShareLoginView activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		String showText = "";
		if (status == 200) {
			// On status 200 the map must hold screen_name, or the toString call throws
			// NullPointerException.
			showText = "用户名："
					+ info.get("screen_name").toString();
			Log.d("shareLoginView", "#####showText=#####" + showText
					+ ",info=" + info.toString());
		} else {
			Log.d("shareLoginView", "fail");
			activity.finish();
		}
		if (info != null) {
			Log.d("shareLoginView", "info.toString()=" + info.toString());
			activity.finish();
		}

	}
}
