/*
 * Refreshes the activity's count text through updateCountText on every broadcast it receives,
 * whatever the intent.
 */
package net.bradavo.show;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {

	ReloadReceiver(MainLoadCavasActivity offerlistactivity) {
		super();
		activity = offerlistactivity;
	}

	final MainLoadCavasActivity activity;

	public void onReceive(Context context, Intent intent) {
		activity.updateCountText();
	}
}
