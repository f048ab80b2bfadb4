package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK: the update check finds no newer version.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
