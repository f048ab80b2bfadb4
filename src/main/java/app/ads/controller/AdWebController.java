/*
 * Drives an ad WebView. The constructor configures the view, enables JavaScript and exposes a
 * WeiboBridge to page scripts, while subclasses supply the actions the bridge forwards to:
 * browsers, mail, calls, SMS, app launch and downloads. A shutdown hook is registered at
 * construction. destroy() removes that hook, releases the bridge and clears the context, WebView
 * and bridge, so the controller must not be used after it. assertDestroyed checks that destroy()
 * ran, and sendShowlog reports an impression through TrackingSender.
 */
package app.ads.controller;

import app.ads.controller.util.AdHelper;
import app.ads.controller.util.Log2;
import app.ads.controller.util.ShutdownHook;
import app.ads.controller.util.TrackingSender;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import java.net.URLEncoder;

public abstract class AdWebController {

	private Context context;
	private WebView webView;
	private WeiboBridge bridge;
	private boolean destroyed;
	private ShutdownHook shutdownHook;

    public abstract void launchWeiboApp(boolean installed,
			String downloadUrl);

    public abstract void openInnerBrowser(String url);

    public abstract void openExternalBrowser(String url);

    public abstract void sendMail(String address, String subject,
			String body);

    public abstract void makeCall(String number);

    public abstract void sendSMS(String number, String body);

    public abstract void launchApp(String packageName, String url);

    public abstract void downloadApp(String url, String name,
			String packageName);
	
	public AdWebController(Context context, WebView webView) {
		// The bridge receives the context argument directly, so it works before the fields below
		// are assigned.
		this.bridge = new WeiboBridge(context, this);
		this.context = context;
		this.webView = webView;
		this.destroyed=false;

		AdHelper.configureWebView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(0);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Page scripts reach every @JavascriptInterface method of the bridge under this exact
		// name, so renaming it breaks the page's calls.
		webView.addJavascriptInterface(bridge, "ORMMAUtilityControllerBridge");

		// 捕获应用程序终止时调用的方法
		try {
			// Failure to create or register the hook is only logged; the controller stays usable.
			shutdownHook = new ShutdownHook(this);
			Runtime.getRuntime().addShutdownHook(shutdownHook);// 为应用程序添加shutdownhook
		} catch (Exception e) {
			Log2.error(e.getMessage(), e);
		}
	}
	
	public void completeAction(){
		bridge.reportClick();
	}
	
	/**
	 * The ad state update runs first because it needs the context that is cleared further down.
	 * After this, completeAction throws NullPointerException on the null bridge, and sendShowlog
	 * catches and logs the error.
	 */
	public void destroy(){
		try{
		AdHelper.updateAdState(context, null, false);
		}catch(Throwable e){Log2.error(e.getMessage(), e);}
		
		if (shutdownHook != null) {
			try {
				Runtime.getRuntime().removeShutdownHook(shutdownHook);
			} catch (Exception e) {
				Log2.error(e.getMessage(), e);
			}
			shutdownHook = null;
		}

		bridge.release();
		bridge=null;
		webView=null;
		context=null;

		destroyed=true;
	}
	
	/**
	 * Throws when destroy() was never called on this controller; a null controller throws
	 * NullPointerException instead.
	 */
	public static void assertDestroyed(AdWebController controller)throws Exception{
		if(!controller.destroyed){
			throw new Exception(new StringBuffer().append("Your app didn't shutdown safely. ")
			.append("Because your app didn't call the 'destroy()' method and some resource didn't release. ")
			.append("Please fix this bug.").toString());
		}
	}

	public void sendShowlog(String sid, String adId,
			String ext) {
		// Only ext is URL-encoded as UTF-8; sid and adId are appended as given. A null ext makes
		// URLEncoder.encode throw, and the error is logged with nothing sent.
		try {
		    TrackingSender.send("http://sapi.adnetwork.example/libra-node-ads-frontend/show?sid=" 
				+ sid + "&adid=" + adId + "&ext="
				+ URLEncoder.encode(ext, "UTF-8"), AdHelper
				.getClientInfo(context.getApplicationContext()));
		} catch (Throwable e) {
			Log2.error(e.getMessage(), e);
		}
	}

}
