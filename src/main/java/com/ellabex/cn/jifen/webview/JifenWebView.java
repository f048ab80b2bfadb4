/*
 * A WebView preset for the wall pages. It scales so that a 720-pixel-wide layout fills the screen
 * width, hides the scrollbars, enables JavaScript and DOM storage and installs default clients,
 * which WebPageLoader then replaces.
 */
package com.ellabex.cn.jifen.webview;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellabex.cn.banner.AdItem;

public final class JifenWebView extends WebView {
	private Context mContext;

	public JifenWebView(Context context) {
		super(context);
		mContext = context;
		int width;
		WindowManager w =  AdItem.getWindowManager(mContext);
		Display d = w.getDefaultDisplay();
		// Display.getSize exists from API 13 on, and older versions use getWidth instead. Example:
		// a 1080-pixel-wide screen gives 1080/720*100 = 150 percent.
		if (Integer.valueOf(Build.VERSION.SDK_INT).intValue() >= 13) {
			Point size = new Point();
			d.getSize(size);
			width = size.x;
		} else {
			
			width = d.getWidth();
		}
		// scale the page so that a 720px wide layout fills the screen width
		setInitialScale(Double
				.valueOf(
						Double.valueOf(new Double(width).doubleValue()
								/ new Double(720).doubleValue()).doubleValue()
								* 100).intValue());
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new ConsoleChromeClient(this));
	}
}
