package com.push.callback;

/** Stand-in for the push SDK's registration callback. */
public interface PushCallBack {
	void success(Object... obj);

	void error(Object... obj);
}
