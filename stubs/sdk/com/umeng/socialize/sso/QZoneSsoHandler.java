package com.umeng.socialize.sso;

import android.app.Activity;

/** Stand-in for the Umeng social SDK: QZone sign-on. */
public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
}
