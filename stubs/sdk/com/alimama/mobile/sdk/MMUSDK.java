package com.alimama.mobile.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alimama.mobile.sdk.config.MmuProperties;

/** Stand-in for the Alimama ad SDK entry: it starts the slots it is given. */
public class MMUSDK {

	public void init(Application application) {
	}

	public void attach(MmuProperties properties) {
		properties.run();
	}

	/** The stand-in starts no activity, so no result is its own. */
	public boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity) {
		return false;
	}
}
