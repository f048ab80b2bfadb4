/*
 * Wraps one interstitial slot of the Alimama MMU SDK and fans its callbacks out to any number of
 * registered InsertListeners. setupInsertMMU initialises the SDK, configures a masked interstitial
 * that does not pass clicks through, attaches the internal listener and keeps the controller.
 * showInterstitialAd then displays the ad. Each SDK callback logs the current thread id and
 * forwards to every registered listener.
 */
package com.rallalix.IntellectualQuestion.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.alimama.listener.MMUInterstitialListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.InsertController;
import com.alimama.mobile.sdk.config.InsertProperties;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.system.MMLog;

import java.util.HashSet;
import java.util.Set;

public class AFPInterstitialAd {

	private MMUSDK mmuSDK;
	private InsertProperties insert;
	// 控制类，用于关闭广告
	private InsertController<?> mInsertController;
	/**
	 * Mirrors the SDK's interstitial callbacks one for one; the boolean results are collected from
	 * implementors but never returned to the SDK.
	 */
	public interface InsertListener {



		void onInitFinish();

		void onShowInterstitialScreen();

		boolean onInterstitialClickCloseButton();

		boolean onInterstitialStaleDated();

		void onInterstitialCloseAd(boolean isAutomaticClosing);

		void onInterstitialClickAd();

		void onInterstitialReadyed();

		void onInterstitialFailed();
	}
	/**
	 * A HashSet drops repeated registration of an equal listener and has no removal; callbacks
	 * reach listeners in no fixed order.
	 */
	private Set<InsertListener> listeners  = new HashSet<InsertListener>();

	/**
	 * May be called before or after setup; the set is read at each callback.
	 */
	public void setListener(final InsertListener l) {
		this.listeners.add(l);
	}

	MMUInterstitialListener adsIntersMogoListener = new MMUInterstitialListener() {

		@Override
		public void onShowInterstitialScreen() {
			MMLog.i("插屏广告展示在屏幕上");
			Log.i("TREHAD", Thread.currentThread().getId() + "");
			for (InsertListener li : listeners) {
				li.onShowInterstitialScreen();
			}

		}

		@Override
		public boolean onInterstitialStaleDated() {
			Log.i("TREHAD", Thread.currentThread().getId() + "");
			for (InsertListener li : listeners) {
				// Listener results are ignored; the SDK always receives false.
				li.onInterstitialStaleDated();
			}
			return false;
		}

		@Override
		public void onInterstitialCloseAd(boolean isAutomaticClosing) {
			Log.i("TREHAD", Thread.currentThread().getId() + "");
			MMLog.i("插屏广告被关闭");
			for (InsertListener li : listeners) {
				li.onInterstitialCloseAd(isAutomaticClosing);
			}
		}

		@Override
		public boolean onInterstitialClickCloseButton() {
			Log.i("TREHAD", Thread.currentThread().getId() + "");
			for (InsertListener li : listeners) {
				// As with staleness, the listeners' answers are discarded and false is returned.
				li.onInterstitialClickCloseButton();
			}
			return false;
		}

		@Override
		public void onInterstitialClickAd() {
			MMLog.i("插屏广告被点击");
			Log.i("TREHAD", Thread.currentThread().getId() + "");
			for (InsertListener li : listeners) {
				li.onInterstitialClickAd();
			}
		}

		@Override
		public void onInitFinish() {
			MMLog.i("插屏广告初始化完成");
			Log.i("TREHAD", Thread.currentThread().getId() + "");
			for (final InsertListener li : listeners) {
				li.onInitFinish();
			}
		}

		@Override
		public void onInterstitialReadyed() {
			MMLog.i("插屏广告预加载成功");
			Log.i("TREHAD", Thread.currentThread().getId() + "");
			for (final InsertListener li : listeners) {
				li.onInterstitialReadyed();
			}
		}

		@Override
		public void onInterstitialFailed() {
			MMLog.i("插屏广告请求失败");
			Log.i("TREHAD", Thread.currentThread().getId() + "");
			for (InsertListener li : listeners) {
				li.onInterstitialFailed();
			}
		}
	};

	/**
	 * The container argument is not used here; an interstitial needs only the activity and slot.
	 */
	public void setupInsertMMU(ViewGroup nat ,String slotId ,Activity activity) {
		mmuSDK = MMUSDKFactory.getMMUSDK();
		mmuSDK.init(activity.getApplication());  //在使用其他 API 之前进行初始化操作
		insert = new InsertProperties(activity, slotId);
		insert.setShowMask(true); //设置是否显示遮罩层
		insert.setCanThrough(false);  //设置是否能够点击穿透 点击事件是否分发到下层控件
		insert.setManualRefresh(false);
		insert.setMMUInterstitialListener(adsIntersMogoListener);
		mmuSDK.attach(insert);
		mInsertController = insert.getController();
		Log.i("TREHAD", Thread.currentThread().getId() + "");
	}

	/**
	 * Must follow setupInsertMMU, which is the only place mInsertController is assigned.
	 */
	public void showInterstitialAd(){
		mInsertController.show(true);
	}
}
