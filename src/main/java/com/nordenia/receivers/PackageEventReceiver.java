/*
 * Reports install and uninstall events for packages tracked in the "ningmob_downloads"
 * preferences. The intent's data string is used unchanged as the key prefix for ad id and ad type.
 * Events missing either value, and any other action, report nothing.
 */
package com.nordenia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nordenia.AdEventReporter;

public class PackageEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String data = intent.getDataString();
		SharedPreferences sp = context.getSharedPreferences("ningmob_downloads", Context.MODE_PRIVATE);		
		final String adId = sp.getString(data+":ad_id", null);
		final String adType = sp.getString(data+":ad_type", null);
		// getAction() must be non-null, or this line throws.
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {// 安装事件
			if (null == adId || null == adType) {
				return;
			}
			AdEventReporter.getInstance().reportEvent(context, adType, "install", adId);
		} else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {// 卸载事件
			if (null != adId && null != adType) {
				AdEventReporter.getInstance().reportEvent(context, adType, "uninstall", adId);
			}
		}
	}
}
