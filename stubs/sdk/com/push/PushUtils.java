package com.push;

import android.content.Context;

import com.push.callback.PushCallBack;
import com.push.common.ReceiveResult;

/**
 * Stand-in for the push SDK. There is no push service here: register hands the callback a local
 * token made from the app id, and no message is ever received.
 */
public class PushUtils {

	private static final PushUtils instance = new PushUtils();
	private String appId;
	private PushCallBack callBack;

	public static PushUtils getInstance() {
		return instance;
	}

	public PushUtils init(Context context, int type, String appId, String appKey, PushCallBack callBack) {
		this.appId = appId;
		this.callBack = callBack;
		return this;
	}

	public void register() {
		if (callBack != null) {
			callBack.success("local-" + appId);
		}
	}

	public void stop(Context context) {
	}

	public ReceiveResult getResult(Context context) {
		return null;
	}
}
