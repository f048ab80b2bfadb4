/*
 * Drives the loader's WebView. Links on the wall's own host stay inside it, and other links go to
 * an external viewer. A blocking progress dialog, held in the loader's progressDialog field, shows
 * while each page loads, and the bundled error page replaces a page that fails to load.
 */
package com.ellabex.cn.jifen.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellabex.cn.config.AdConfig;

final class PageWebViewClient extends WebViewClient {
	private WebPageLoader loader;

	PageWebViewClient(WebPageLoader helper) {
		this.loader = helper;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the wall's own pages load here, where the page reaches the JFQ bridge; others open
		// in the browser.
		if (String.valueOf(Uri.parse(AdConfig.gawUrl).getHost()).equals(Uri.parse(url).getHost())) {
			view.loadUrl(url);
		} else {
			try {
				loader.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
			}
		}

		// Both branches return true, so WebView never loads a URL by itself; same-host pages load
		// through the explicit loadUrl above.
		return true;
	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		loader.progressDialog.dismiss();
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url,favicon);
		// Dismissing the earlier dialog first keeps only one on screen when a new page starts
		// before the last one finished. The new dialog is indeterminate and cannot be cancelled.
		if (loader.progressDialog != null && loader.progressDialog.isShowing()) {
			loader.progressDialog.dismiss();
		}
		loader.progressDialog = ProgressDialog.show(loader.activity, "广告加载",
				"广告加载中，请等待...", true, false);
	}

	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		loader.webView.loadUrl("file:///android_asset/error.html");
		loader.progressDialog.dismiss();
	}

}
