package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK: the members the app calls. There is no analytics service
 * to report to, so page and event reports go nowhere.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	/** There is no online config to fetch: the app keeps its own defaults. */
	public static void updateOnlineConfig(Context context) {
	}
}
