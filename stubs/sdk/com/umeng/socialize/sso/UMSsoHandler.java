package com.umeng.socialize.sso;

/** Stand-in for the Umeng social SDK: a platform's sign-on handler (no platform app is installed). */
public class UMSsoHandler {
	protected String appId;
	protected String appKey;
	private boolean added;

	public void addToSocialSDK() {
		added = true;
	}

	public boolean isAdded() {
		return added;
	}
}
