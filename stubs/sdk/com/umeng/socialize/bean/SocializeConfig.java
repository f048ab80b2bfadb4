package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the Umeng social SDK: a service's platforms, sign-on handlers and post listeners. */
public class SocializeConfig {
	final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
	final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
	final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.add(handler);
	}

	public void setPlatforms(SHARE_MEDIA... media) {
		platforms.clear();
		platforms.addAll(Arrays.asList(media));
	}

	/** The platform the share board offers first. */
	public SHARE_MEDIA firstPlatform() {
		return platforms.get(0);
	}

	public void registerListener(SnsPostListener listener) {
		listeners.add(listener);
	}

	public List<SnsPostListener> getListeners() {
		return new ArrayList<SnsPostListener>(listeners);
	}

	public void cleanListeners() {
		listeners.clear();
	}
}
