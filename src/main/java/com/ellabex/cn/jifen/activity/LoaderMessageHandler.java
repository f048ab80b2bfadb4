/*
 * On message 9527, replaces the loader's page with the bundled error page and dismisses its
 * progress dialog. Other messages are ignored.
 */
package com.ellabex.cn.jifen.activity;

import android.os.Handler;
import android.os.Message;

final class LoaderMessageHandler extends Handler {
	
	private WebPageLoader loader;
	LoaderMessageHandler(WebPageLoader helper) {
		loader=helper;
	}
	public final void handleMessage(Message msg) {
		if (msg.what==9527) {
            loader.webView.loadUrl("file:///android_asset/error.html");
            loader.progressDialog.dismiss();
        }
		
	}
}
