/*
 * Moves the holder's host web view back one page in its history.
 */
package com.ellabex.cn.adview;

final class WebViewBackTask implements Runnable {
	private JFQ adViewHolder;

	WebViewBackTask(JFQ adViewHolder) {
		this.adViewHolder = adViewHolder;
	}

	@Override
	public final void run() {
		adViewHolder.host.webView.goBack();
	}
}
