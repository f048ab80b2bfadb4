/*
 * Copies every page console message to the log under the tag "console", with its line and source,
 * then defers to the default handler.
 */
package com.ellabex.cn.jifen.webview;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleChromeClient extends WebChromeClient {

	ConsoleChromeClient(JifenWebView wv) {
	}

	/**
	 * Older WebView versions call this three-argument overload instead of the ConsoleMessage one.
	 */
	@Deprecated
	public final void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		Log.d("console",
				message + " -- From line " + lineNumber + " of " + sourceID);
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	public final boolean onConsoleMessage(ConsoleMessage cm) {
		Log.d("console", cm.message() + " -- From line " + cm.lineNumber()
				+ " of " + cm.sourceId());
		return super.onConsoleMessage(cm);
	}
}
