package com.RalveRix.youmiVideo;

import android.content.Context;

/**
 * The helper library's wrapper of the rewarded video SDK. No video SDK is linked in this build:
 * video is never enabled, so the screens hide their video buttons and nothing is granted.
 */
public class YoumiVideoHelper {

	public interface YoumiVedioListener {
		void onVideoPlayComplete();

		void onVideoCallback(boolean isSuccess);

		void onVideoPlayFail();

		void onVideoPlayInterrupt();
	}

	private static YoumiVedioListener listener;

	public static void setYoumiVedioListener(YoumiVedioListener l) {
		listener = l;
	}

	public static boolean isEnabled() {
		return false;
	}

	/** Drops the screen's listener when the screen closes. */
	public static void destroyResource(Context context) {
		listener = null;
	}
}
