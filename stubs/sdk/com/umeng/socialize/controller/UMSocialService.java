package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.OauthHelper;

/**
 * Stand-in for the Umeng social SDK's service. There is no network to post to and no platform app
 * installed: a share with content set completes locally with status 200 on the main thread; a
 * login ends in an error (no client app), so nothing is ever authenticated.
 */
public class UMSocialService {
	public static final int STATUS_OK = 200;
	public static final int STATUS_NO_CONTENT = 40000;
	public static final int STATUS_NOT_AUTHORIZED = 40002;

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMediaObject shareMedia;
	private final Handler main = new Handler(Looper.getMainLooper());

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	private boolean hasContent() {
		return shareContent != null || shareMedia != null;
	}

	/** The share board: the first platform it offers takes the share. */
	public void openShare(Activity activity, boolean forceClose) {
		post(config.firstPlatform(), hasContent() ? STATUS_OK : STATUS_NO_CONTENT, null);
	}

	/** Shares to an account, which needs a login first. */
	public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		int status = !OauthHelper.isAuthenticated(context, platform) ? STATUS_NOT_AUTHORIZED
				: hasContent() ? STATUS_OK : STATUS_NO_CONTENT;
		post(platform, status, listener);
	}

	private void post(final SHARE_MEDIA platform, final int status, final SnsPostListener only) {
		main.post(new Runnable() {
			public void run() {
				for (SnsPostListener l : only != null ? java.util.Collections.singletonList(only) : config.getListeners()) {
					l.onStart();
					l.onComplete(platform, status, entity);
				}
			}
		});
	}

	/** No platform client is installed here, so the sign-on fails. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.onStart(platform);
				listener.onError(new SocializeException(STATUS_NOT_AUTHORIZED, platform + " client not installed"), platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(STATUS_NOT_AUTHORIZED, null);
			}
		});
	}
}
