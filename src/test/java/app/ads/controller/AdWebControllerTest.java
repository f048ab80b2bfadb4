package app.ads.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

import examples.AdWebHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AdReportHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdWebControllerTest {

	private static WebView webViewOf(Activity host) {
		return (WebView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static boolean received(AdReportHandler server, String request) throws InterruptedException {
		for (int i = 0; i < 100 && !server.received.contains(request); i++) {
			Thread.sleep(100);
		}
		return server.received.contains(request);
	}

	@Test
	public void hostLoadsItsAdPageSendsTheShowLogAndTheBridgeTracksClicks() throws Exception {
		StubServer.start();
		AdReportHandler server = StubServer.handler(AdReportHandler.class);
		WebView webView = webViewOf(Robolectric.buildActivity(AdWebHostActivity.class).setup().get());

		assertEquals("file:///android_asset/adweb_ad.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(received(server, "sapi.adnetwork.example "
				+ "/libra-node-ads-frontend/show?sid=example&adid=1&ext=host%3Dcom.rallalix.IntellectualQuestion"));
		WeiboBridge bridge = (WeiboBridge) shadowOf(webView).getJavascriptInterface("ORMMAUtilityControllerBridge");
		bridge.trackClickUrl("http://sapi.adnetwork.example/ad/click?id=7");
		assertTrue(received(server, "sapi.adnetwork.example /ad/click?id=7"));

		// with the Weibo app there, its page opens and the host reports the click's action
		ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.MainActivity");
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("sinaweibo");
		shadowOf(webView.getContext().getPackageManager()).addActivityIfNotPresent(weibo);
		shadowOf(webView.getContext().getPackageManager()).addIntentFilterForActivity(weibo, links);
		bridge.openUserInfo("12345", null, null);
		assertEquals("sinaweibo://userinfo?uid=12345", shadowOf((Activity) webView.getContext())
				.getNextStartedActivity().getDataString());
		assertTrue(received(server, "sapi.adnetwork.example /ad/action?id=7"));
	}

	@Test
	public void weiboLinkWithoutTheAppOpensItsDownloadPageAndSettingsNeedSixValues() {
		AdWebHostActivity host = Robolectric.buildActivity(AdWebHostActivity.class).setup().get();
		WeiboBridge bridge = (WeiboBridge) shadowOf(webViewOf(host)).getJavascriptInterface("ORMMAUtilityControllerBridge");

		bridge.openUserInfo("12345", null, null);
		assertEquals("http://down.sina.cn/weibo", shadowOf(host).getNextStartedActivity().getDataString());

		SharedPreferences settings = host.getSharedPreferences("weibo_ad", 0);
		bridge.handleJsCall("asc", "[\"click\",\"ext\",\"show\",\"1\",\"1\"]");
		bridge.handleJsCall("asc", "[\"click\",\"ext\",\"show\",\"1\",\"1\",\"\"]");
		assertFalse(settings.contains("click_url"));
		bridge.handleJsCall("asc", "[\"click\",\"ext\",\"show\",\"1\",\"1\",\"0\"]");
		assertEquals("click", settings.getString("click_url", null));
		assertEquals("0", settings.getString("show_on_send_sw", null));
	}
}
