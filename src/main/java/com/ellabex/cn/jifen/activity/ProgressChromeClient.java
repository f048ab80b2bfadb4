/*
 * Passes progress changes straight to the default WebChromeClient; the loader passed in is not
 * kept.
 */
package com.ellabex.cn.jifen.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	ProgressChromeClient(WebPageLoader helper) {
	}

	public final void onProgressChanged(WebView paramWebView, int paramInt) {
		super.onProgressChanged(paramWebView, paramInt);
	}
}
