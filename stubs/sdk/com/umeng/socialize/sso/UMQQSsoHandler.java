package com.umeng.socialize.sso;

import android.app.Activity;

/** Stand-in for the Umeng social SDK: QQ sign-on. */
public class UMQQSsoHandler extends UMSsoHandler {
	private String targetUrl;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
