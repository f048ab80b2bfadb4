/*
 * Shows the loading dialog and moves the pager to the previous question. It then shows an ad if
 * more than three minutes have passed since createTime.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;
import android.view.View;

class NextAdClickListener  implements View.OnClickListener{
	final MainActivity activity;
	
	NextAdClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
			activity.loadingDialog.show();
			MainApp.getInstance().questionPager.showPrevious();
			activity.firstBackTime = System.currentTimeMillis() ;
			activity.lastBackTime = activity.firstBackTime-activity.createTime;	
			Log.e("MainActivity","lastQuestionText time which will show ad time_compare ="+ activity.lastBackTime/1000);
			// 3*60*1000 is 180000 ms; for example, 200000 ms elapsed shows the ad, while 120000
			// does not.
			if (activity.lastBackTime > 3*60*1000) {
				activity.adController.showAd();	
			}	
	}
}
