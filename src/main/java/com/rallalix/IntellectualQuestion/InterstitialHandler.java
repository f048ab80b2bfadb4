/*
 * Reacts to interstitial ad events sent as messages: what 0 (closed) shows the ad layout again,
 * and what 1 (shown) hides it and stamps createTime; other codes do nothing.
 */
package com.rallalix.IntellectualQuestion;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class InterstitialHandler extends Handler {
	final MainActivity activity;
	InterstitialHandler(final MainActivity activity){
		this.activity = activity;
	}


	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		switch (what) {
		case 0:
			// 插屏广告关闭时执行操作
			activity.adLayout.setVisibility(View.VISIBLE);// 显示推送广告
			Log.e("MainActivity", "===== onCloseInterstitialScreen =====");
			break;
		case 1:
			// 插屏广告展示时执行操作
			activity.adLayout.setVisibility(View.INVISIBLE);// 隐藏推送广告
			// The next and previous listeners measure from this timestamp to wait three minutes
			// before showing another ad.
			activity.createTime = System.currentTimeMillis();
			Log.e("MainActivity",
					"===== onShowInterstitialScreen =====+time first show"+ String.valueOf(activity.createTime));
			break;
		}
	}
}
