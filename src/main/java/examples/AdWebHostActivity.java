package examples;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import app.ads.controller.AdWebController;

/**
 * Example host of app.ads.controller: a screen that shows an HTML5 ad in a WebView and hands it to
 * an AdWebController subclass, which carries out what the ad page asks for.
 */
public class AdWebHostActivity extends Activity {

	static final String AD_PAGE = "file:///android_asset/adweb_ad.html";

	private WebView webView;
	private AdWebController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		controller = new Controller();
		webView.loadUrl(AD_PAGE);
		controller.sendShowlog("example", "1", "host=" + getPackageName());
	}

	@Override
	protected void onDestroy() {
		controller.destroy();
		super.onDestroy();
	}

	private void view(String uri) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			// nothing on the device opens it
		}
	}

	private class Controller extends AdWebController {

		Controller() {
			super(AdWebHostActivity.this, webView);
		}

		/** Called after each Weibo link: installed false when the app is missing, with its download page. */
		public void launchWeiboApp(boolean installed, String downloadUrl) {
			if (installed) {
				completeAction();
			} else {
				view(downloadUrl);
			}
		}

		public void openInnerBrowser(final String url) {
			runOnUiThread(new Runnable() {
				public void run() {
					webView.loadUrl(url);
				}
			});
		}

		public void openExternalBrowser(String url) {
			view(url);
		}

		public void sendMail(String address, String subject, String body) {
			view("mailto:" + address + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body));
		}

		public void makeCall(String number) {
			view("tel:" + number);
		}

		public void sendSMS(String number, String body) {
			view("smsto:" + number + "?body=" + Uri.encode(body));
		}

		public void launchApp(String packageName, String url) {
			Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
			if (launch != null) {
				startActivity(launch);
			} else {
				view(url);
			}
		}

		public void downloadApp(String url, String name, String packageName) {
			view(url);
		}
	}
}
