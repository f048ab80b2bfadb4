/*
 * Shows the welcome layout while the question data loads, and finishes itself once loading reports
 * back. It registers itself as the question and image managers' listener and runs the question
 * manager's init on a worker thread. It then either shows the splash ad or marks itself to finish
 * on its own, and starts push registration. Each callback posts a message to JumpHandler, which
 * finishes the screen 1.5 s later only when isJump is 1. When the splash ad is shown, isJump stays
 * 0, and the ad's close callback in AFPSplashAd finishes this activity instead.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.push.PushUtils;
import com.push.callback.PushCallBack;
import com.push.common.ReceiveResult;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.QuestionManager;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.ad.AFPSplashAd;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public final class WelcomeActivity extends Activity implements QuestionManager.QuestionManagerListener{

	

	private static final String TAG = "WelcomeActivity";
	/**
	 * Message codes posted to JumpHandler; handleMessage stores the code but treats every one
	 * alike, by scheduling the delayed finish.
	 */
	public static final int FIRST_UPDATE_DATA = 0;
	public static final int UPDATE_DATA = 1;
	public static final int IMAGE_LOAD_SUCCESSED = 2;
	public static final int IMAGE_SHARE_NO_IMAGE = 3;
	public static final int FIRST_LOAD_FAILED = 4;
	public static final int LOAD_FAILED = 5;


	public static final int SERVER_LOAD_FAILED = -1;
	/**
	 * 1 lets JumpHandler's timer finish the activity; 0 while the splash ad is up, so the ad's
	 * close callback does the finishing instead.
	 */
	private int isJump =0;
	
	/**
	 * Created in onCreate on the main thread before any listener is registered or the init thread
	 * starts, so every callback finds it set and its messages run on the main looper.
	 */
	private JumpHandler handler = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Created eagerly but only set up when the splash is enabled; onActivityResult relies on it
	 * returning false when it was never set up.
	 */
	private AFPSplashAd afpSplashAd = new AFPSplashAd();

	@Override
	public void onQuestionLoadSuccessed(int curNum) {
		// Worker-thread callbacks only post here; the handler moves the work onto the main looper.
		handler.sendEmptyMessage(UPDATE_DATA);
	}

	@Override
	public void onQuestionLoadFailed(int status) {
	}

	@Override
	public void onNextPageLoaded() {
	}

	@Override
	public void onNextPageLoadFailed(int status) {
	}

	@Override
	public void onImageLoadSuccessed(int totalLoadNum, String shareContent) {
		handler.sendEmptyMessage(IMAGE_LOAD_SUCCESSED);
	}

	@Override
	public void onImageLoadFailed(int status) {
		ZLog.d("welcome","图片加载失败");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.RalveRix.ZLog.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		//页面跳转处理handler
		handler = new JumpHandler();

		//listener
		MainApp.getInstance().questionManager.setQuestionManagerListener(this);
		MainApp.getInstance().imageManager.setQuestionManagerListener(this);
		//更新问题
		new Thread(new Runnable() {
			@Override
			public void run() {
			// init runs off the main thread, so both outcomes reach the UI only through handler
			// messages.
			MainApp.getInstance().questionManager.init(WelcomeActivity.this, new QuestionManager.QuestionInitListener() {
				@Override
				public void onInitFinished() {
					//初始化完成
					handler.sendEmptyMessage(UPDATE_DATA);

				}

				@Override
				public void onInitFailed() {
					// a failed load closes the overlay too, or it would stay over the screen below
					handler.sendEmptyMessage(FIRST_LOAD_FAILED);
				}
			});
			}
		}).start();
		final SharedPreferences applistData = getSharedPreferences("applistData", MODE_PRIVATE);
		// The flag is stored as text and defaults to "0" when absent; parseInt throws
		// NumberFormatException if a non-numeric value was saved.
		String adHide = applistData.getString("splashEnable", "0");
		// Example: "1" shows the splash ad and leaves isJump at 0; "0" or any other number sets
		// isJump to 1.
		int splashHide = Integer.parseInt(adHide);
		//显示splashAD
		if (splashHide == 1) {
			isJump = 0;
			// The welcome layout id is passed so AFPSplashAd inflates a fresh copy of it as the ad
			// container.
			afpSplashAd.setupMMU(WelcomeActivity.this, getString(R.string.splash_id), R.layout.welcome);
		}
		else  isJump = 1;

		//推送功能初始化
		PushUtils.getInstance()
				.init(this, 1, getString(R.string.xinge_id), getString(R.string.xinge_key), new PushCallBack() {
					@Override
					public void success(Object... obj) {
						// Assumes the SDK passes the device token as the first argument.
						Log.d("token", obj[0].toString());
					}

					@Override
					public void error(Object... obj) {

					}
				})
				.register();

	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Push is stopped on every onStop, not only when the activity is finishing.
		PushUtils.getInstance().stop(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		com.RalveRix.ZLog.v(TAG, "onResumt");
		super.onResume();
		ReceiveResult result = PushUtils.getInstance().getResult(this);
		if (result!=null) {
			String content = result.content;
			String title = result.title;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The splash SDK gets first claim on results; anything it does not consume, including
		// every result when the splash was never set up, falls through to super.
		if(!afpSplashAd.YYNaccountServiceHandleResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}
	//页面跳转
	class JumpHandler extends Handler
	{
		/**
		 * Recorded on each message, but the handling below does not branch on it.
		 */
		private int what;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			what = msg.what;
			com.RalveRix.ZLog.v("timetime",new Date().getTime()/1000+"(ready)");
			// A new Timer per message, so several messages schedule several independent finishes.
			final Timer timer = new Timer();
			final TimerTask task = new TimerTask() {
				@Override
				public void run() {
				// Cancelling inside the one-shot task lets the timer's thread end after this run.
				timer.cancel();
				com.RalveRix.ZLog.v("timetime",new Date().getTime()/1000+"(start)");
				// Runs on the timer's thread, not the main thread, and reads isJump at that
				// moment.
				if(isJump == 1) finish();
				}
			};
			// 1500 ms after the message arrives.
			timer.schedule(task, 1500);
		}
	}
}
