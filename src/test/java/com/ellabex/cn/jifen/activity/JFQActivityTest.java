package com.ellabex.cn.jifen.activity;

import static com.ellabex.cn.EllabexTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ellabex.cn.EllabexTests;
import com.ellabex.cn.adview.JFQ;
import com.ellabex.cn.adview.JifenManager;
import com.ellabex.cn.config.AdConfig;
import com.ellabex.cn.jifen.receiver.PackageAddedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class JFQActivityTest {

    private JFQActivity openWall() throws Exception {
        EllabexTests.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new JifenManager(host).showOffer();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(JFQActivity.class, intent).setup().get();
    }

    private static String read(InputStream in) {
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void wallPageLoadsFromTheServerAndBackGoesThroughThePage() throws Exception {
        JFQActivity wall = openWall();
        ShadowWebView web = shadowOf((WebView) shadowOf(wall).getContentView());
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(AdConfig.gawUrl + "?adtype=3&appkey=ellabex-wall&"));
        String page = read(new URL(url).openStream());
        assertTrue(page.contains("function goBack()") && page.contains("Demo Game (50 points)"));

        assertFalse(wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:goBack()", web.getLastLoadedUrl());

        // a failed load shows error.html, whose goBack() the Back key can call
        WebView view = (WebView) shadowOf(wall).getContentView();
        web.getWebViewClient().onPageStarted(view, url, null);
        web.getWebViewClient().onReceivedError(view, -2, "unreachable", url);
        assertEquals("file:///android_asset/error.html", web.getLastLoadedUrl());
        assertTrue(read(wall.getAssets().open("error.html")).contains("function goBack()"));
    }

    private static int installReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            n += w.broadcastReceiver instanceof PackageAddedReceiver ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theWallsOwnLinksLoadInItAndOthersOpenInTheBrowser() throws Exception {
        JFQActivity wall = openWall();
        WebView view = (WebView) shadowOf(wall).getContentView();
        ShadowWebView web = shadowOf(view);
        web.getWebViewClient().shouldOverrideUrlLoading(view, AdConfig.gawUrl + "?page=2");
        assertEquals(AdConfig.gawUrl + "?page=2", web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.ellabex.example/offer/101");
        assertEquals(AdConfig.gawUrl + "?page=2", web.getLastLoadedUrl());
        assertEquals("http://www.ellabex.example/offer/101", shadowOf(wall).getNextStartedActivity().getDataString());
    }

    @Test
    public void anInstallReceiverRegisteredByTheWallListensUntilItCloses() throws Exception {
        EllabexTests.server();
        ActivityController<JFQActivity> wall = Robolectric.buildActivity(JFQActivity.class).setup();
        int before = installReceivers();
        wall.get().registerInstallReceiver();
        assertEquals(before + 1, installReceivers());
        wall.destroy();
        assertEquals(before, installReceivers());
    }

    @Test
    public void downloadFromTheWallSavesTheApkAndInstallsItFromThere() throws Exception {
        JFQActivity wall = openWall();
        final JFQ jfq = (JFQ) shadowOf((WebView) shadowOf(wall).getContentView()).getJavascriptInterface("JFQ");
        assertFalse(jfq.isInstalled("com.example.demogame"));
        assertEquals(1, jfq.download("http://ga.a.test.adkit.example:90/apk/301.apk", "com.example.demogame"));
        await(() -> "100".equals(jfq.selectOneAppProgress("com.example.demogame", "301")));
        Intent install = shadowOf(wall).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(AdConfig.appDir, "com.example.demogame.apk"), apk);
        assertTrue(apk.length() >= 4096);
    }
}
