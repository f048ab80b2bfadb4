/*
 * Background service that, while it runs, listens for the system's per-minute time tick and
 * periodically uploads the score from MainApp's value manager through Utility.uploadRankData.
 * onCreate registers the tick receiver and onDestroy unregisters it, so the receiver lives exactly
 * as long as the service.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.rallalix.IntellectualQuestion.utility.Utility;

/**
 * 后台服务
 */
@Deprecated
public class CoreService extends Service {

	private final static String TAG = "com.rallalix.IntellectualQuestion.CoreService";
	
	/**
	 * Measured in ticks. With 1, the counter goes from 0 to 1 on one tick and the upload happens
	 * on the next, so uploads fall on every second tick.
	 */
	private final static int UPLOAD_INTERVAL = 1; //上传间隔，以系统时间tick计数
	
	private SystemTimeReceiver timeReceiver;
	
	/**
	 * Shared by the worker threads that each tick starts; it is reset to 0 after each upload.
	 */
	private int count = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.v(TAG, " ==== service Create ===");
		
		timeReceiver = new SystemTimeReceiver();
		IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		// ACTION_TIME_TICK reaches only receivers registered in code, as this one is, and not
		// receivers declared in the manifest.
		registerReceiver(timeReceiver, timeFilter);
		
		Log.v(TAG, " ==== Receiver Regist Success ===");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Log.v(TAG, " ==== service Destory ===");
		
		unregisterReceiver(timeReceiver);
		
		Log.v(TAG, " ==== service unregisterReceiver ===");
	}
	
	class SystemTimeReceiver extends BroadcastReceiver{
		
		public final String TAG = getClass().getName();

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			// Each tick runs its work on a new thread, so the upload does not run on the main
			// thread that delivers the broadcast.
			new Thread(){
				@Override
				public void run() {
					super.run();

					if(count == UPLOAD_INTERVAL){
						
						Utility.getDeviceID(getApplicationContext());
						int score = MainApp.getInstance().getIntellValueManager().getValue();
						Utility.uploadRankData(score);
						
						count = 0;
					}else{
						count++;
					}
				}
			}.start();
			
		}
		
	}

}
