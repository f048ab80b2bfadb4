/*
 * Wraps one banner slot of the Alimama MMU SDK. setupMMU initialises the SDK with the application
 * and binds the slot to the given container with stretching and automatic refresh. It then
 * attaches a listener that only logs, keeps the resulting controller and shows the banner.
 * showBanner, hideBanner and AFPonBackPressed forward to that controller and do nothing before
 * setupMMU has run.
 */
package com.rallalix.IntellectualQuestion.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimama.listener.MMUListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.BannerProperties;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.system.MMLog;

public class AFPBannerAd {

	private MMUSDK mmuSDK;
	private BannerProperties properties;
	// 控制类，用于关闭广告
	public BannerController<?> mController;

	/**
	 * Every callback only writes to the SDK log; onCloseAd reports false back to the SDK.
	 */
	MMUListener adsMogoListener = new MMUListener() {

		@Override
		public boolean onCloseAd() {
			return false;
		}

		@Override
		public void onClickAd() {
			MMLog.i("横幅广告被点击");
		}

		@Override
		public void onFailedReceiveAd() {
			MMLog.i("横幅广告请求失败");
		}

		@Override
		public void onInitFinish() {
			MMLog.i("横幅广告初始化完成");
		}

		@Override
		public void onReceiveAd(ViewGroup ads) {
			MMLog.i("横幅广告请求成功");
		}

		@Override
		public void onRequestAd() {
			MMLog.i("横幅广告开始请求");
		}
	};

	public void showBanner() {
		// Without setupMMU (the banner off) there is no controller and nothing to show.
		if (mController != null) {
			mController.show();
		}
	}

	public void hideBanner() {
		if (mController != null) {
			mController.close();
		}

	}

	/**
	 * init must precede attach, and the controller is only read after attach has processed the
	 * properties.
	 */
	public void setupMMU(ViewGroup nat ,String slotId,Activity parent) {
		mmuSDK = MMUSDKFactory.getMMUSDK();
		mmuSDK.init(parent.getApplication());
		properties = new BannerProperties(parent, slotId, nat);
		properties.setStretch(true);
		properties.setManualRefresh(false);
		properties.setMMUListener(adsMogoListener);
		mmuSDK.attach(properties);
		mController = properties.getController();
		showBanner();
	}
	/**
	 * Lets the host activity forward Back presses to the banner when one is set up.
	 */
	public void AFPonBackPressed(){
		if(mController!=null){
			mController.onBackPressed();		
		}
	}
}
