/*
 * Base activity that shows an interstitial ad on each start when MainApp has interstitialEnabled
 * set, and tells MainApp about start and pause.
 */
package com.rallalix.IntellectualQuestion.view;

import android.app.Activity;

import com.RalveRix.Ad.InterstitialAdManager;
import com.rallalix.IntellectualQuestion.MainApp;

public class InterAdActivity extends Activity{
	protected void onPause() {
		super.onPause();
		MainApp.getInstance().onAdActivityPaused();
	}
	protected void onStart() {
		super.onStart();
		InterstitialAdManager adManager = InterstitialAdManager.getInstance();
		// The manager is initialised and attached on every start, before any showAd call.
		adManager.init(this, null, null);
		adManager.attach(this);
		if(MainApp.getInstance().interstitialEnabled){
			adManager.showAd();
		}
		
		MainApp.getInstance().onAdActivityStarted();
	}
	
}
