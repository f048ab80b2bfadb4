/*
 * Builds the offer-wall WebView for an activity. It creates the JFQ bridge, joins AdConfig.gawUrl
 * with URL-encoded ad parameters, installs the clients and the bridge, loads the page and sets it
 * as the activity content. reload rebuilds the parameters before loading again.
 */
package com.ellabex.cn.jifen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.ellabex.cn.adview.JFQ;
import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.config.AdConfig;
import com.ellabex.cn.jifen.webview.JifenWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebPageLoader {

	/**
	 * These fields are static, so every loader shares the URL parts built last.
	 */
	private static String baseUrl;
	private static String queryParams;
	public JifenWebView webView;
	JFQ jfqBridge;
	ProgressDialog progressDialog;
	Activity activity;
	private Context context;

	public WebPageLoader(Context mContext) {
		new Handler();
		new LoaderMessageHandler(this);
		context = mContext;
		jfqBridge = new JFQ(context,this);
		// The context must be an Activity, or this cast fails.
		activity = (Activity) mContext;
		buildParams();
		webView = new JifenWebView(context);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new PageWebViewClient(this));
		// The bridge is registered before the first loadUrl so that the first page can already
		// call it as JFQ.
		webView.addJavascriptInterface(jfqBridge, "JFQ");
		webView.loadUrl(baseUrl+queryParams);
		activity.setContentView(webView);
	}

	private void buildParams() {
		queryParams = new String();
		baseUrl = new String();
		baseUrl = AdConfig.gawUrl + "?";
		Map<String, String> params = AdItem.buildAdParams(3,context.getSharedPreferences("appkey", Context.MODE_PRIVATE).getString("jifenappkey", ""), context);
		new HashSet<String>();
		Set<String> keySets = params.keySet();
		List<String> keys = new ArrayList<String>();
		keys.addAll(keySets);

		try {
			for (String key : keys) {
				String value = params.get(key);
				if (value == null) {
					value = "";
				}
				// Example: key a with value "x y" and key b with a null value give "a=x+y&b=&",
				// which is trimmed to "a=x+y&b=". With an empty map the substring throws, the
				// exception is swallowed, and queryParams stays empty.
				String pair = URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&";
				queryParams+=pair;
			}
			// drop the trailing '&'
			queryParams=queryParams.substring(0, queryParams.length()-1);
		} catch (Exception e) {
		}
	}
	public final void reload() {
		buildParams();
		if (queryParams!=null&&baseUrl!=null) {
			webView.loadUrl(baseUrl+queryParams);
		}
	}
	public final void dismissProgress() {
		progressDialog.dismiss();
	}
}
