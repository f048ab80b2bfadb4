/*
 * Shows the Alimama MMU splash ad as a styled, animated dialog over the calling activity. setupMMU
 * records the activity, initialises the SDK and builds welcome properties with a fresh inflation
 * of the given layout as the container. It then attaches them, and the SDK drives the listener
 * from there. When the ad closes, the listener finishes the stored activity.
 * YYNaccountServiceHandleResult lets that activity hand result callbacks to the SDK.
 */
package com.rallalix.IntellectualQuestion.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUWelcomeListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.alimama.mobile.sdk.config.WelcomeProperties;
import com.alimama.mobile.sdk.config.system.MMLog;
import com.rallalix.IntellectualQuestion.R;

public class AFPSplashAd {

	private MMUSDK mmuSDK;
	/**
	 * Set only by setupMMU; used to finish the screen on close and to route account results.
	 */
	private Activity activity;
	

	/**
	 * Besides onWelcomeClose, each callback only writes to the SDK log.
	 */
	MMUWelcomeListener adsMogoWelcomeListener = new MMUWelcomeListener() {
		@Override
		public void onWelcomeSucceed() {
			MMLog.i("开屏广告展示成功");
		}

		@Override
		public void onWelcomeError(String exception) {
			MMLog.i("开屏广告展示失败，error:" + exception);
		}

		@Override
		public void onWelcomeClose() {
			MMLog.i("开屏广告关闭");
			// This is how the welcome screen leaves when the splash is enabled, since its own
			// timer is told not to finish.
			activity.finish();
		}

		@Override
		public void onWelcomeRealClickAd() {
			MMLog.i("开屏广告被点击");
		}

		@Override
		public void onWelcomeClickAd() {
			MMLog.i("开屏广告被点击，只记录一次");
		}

		@Override
		public void onRequestAdSuccess(MMUAdInfo adInfo) {
			MMLog.i("开屏广告请求成功，使用数据接口时adInfo数据对象");
		}
	};

	public void setupMMU(Activity activity, String slotId,int id) {
		this.activity = activity;
		mmuSDK = MMUSDKFactory.getMMUSDK();
		mmuSDK.init(activity.getApplication());

		WelcomeProperties properties = new WelcomeProperties(activity, slotId, 1000, 3000, adsMogoWelcomeListener);
		properties.setStyle(R.style.welcome_dialog_style);//開屏廣告對話方塊style設置
		properties.setAnimations(R.style.welcome_dialog_animation);//開屏廣告的入場和退場動畫
		// Inflated with no parent, so the container is detached until the SDK places it.
		ViewGroup handleContainer = (ViewGroup)activity.getLayoutInflater().inflate(id, null);
		properties.setWelcomeContainer(handleContainer);// 设置开屏视图容器
		properties.setAcct(MmuProperties.ACCT.VIEW);
		mmuSDK.attach(properties);
	}

	/**
	 * Returns whether the SDK consumed the activity result. Without setupMMU (the splash ad off)
	 * there is no SDK, so the result is not its own.
	 */
	public boolean YYNaccountServiceHandleResult(int requestCode,
			int resultCode, Intent data){
		return mmuSDK != null && mmuSDK.accountServiceHandleResult(requestCode, resultCode, data, activity);
		
	}
	
}
