package app.ads.controller.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The ad SDK's settings: the WebView the ad shows in, the client info sent with each tracking
 * request, and the ad settings and state that the ad page hands over (prefs "weibo_ad").
 */
public final class AdHelper {

	private static final String PREFS = "weibo_ad";

	public static void configureWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(false);
	}

	public static String getClientInfo(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log2.error(e.getMessage(), e);
		}
		return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")";
	}

	public static void saveAdSettings(Context context, String clickUrl, String extParam, String showUrl,
			String openAdsw, String downloadWeiboQuickSw, String showOnSendSw) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("click_url", clickUrl)
				.putString("ext_param", extParam)
				.putString("show_url", showUrl)
				.putString("open_adsw", openAdsw)
				.putString("download_weibo_quick_sw", downloadWeiboQuickSw)
				.putString("show_on_send_sw", showOnSendSw)
				.apply();
	}

	public static void updateAdState(Context context, String state, boolean active) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("ad_state", state)
				.putBoolean("ad_active", active)
				.apply();
	}
}
