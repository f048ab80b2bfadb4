/*
 * A bridge object exposed to a WebView's JavaScript. Its @JavascriptInterface methods let the page
 * go back, reload, close the activity, and download, install, query and launch apps through an
 * ApkDownloadManager. Others show toasts and open network settings. back, reload and finish cast
 * the context to Activity. release unregisters the download manager's receiver.
 */
package com.ellabex.cn.adview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.ellabex.cn.jifen.activity.WebPageLoader;
import com.ellabex.cn.service.ApkDownloadManager;
import com.ellabex.cn.toast.HtmlToastTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * JS调用ANDROID的代码都在这里
 */

public class JFQ {

    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    private Context context;
    private ApkDownloadManager appManager;
    WebPageLoader host;

    public JFQ(Context context, WebPageLoader host) {
        super();
        this.context = context;
        this.host = host;
        appManager = new ApkDownloadManager(this.context, host);
    }

    /**
     * JavaScript calls arrive off the UI thread, so the WebView work is posted to it.
     */
    @JavascriptInterface
    public void back() {

        ((Activity) context).runOnUiThread(new WebViewBackTask(this));
    }

    @JavascriptInterface
    public int download(String url, String path) {
        int ret = appManager.downloadAndInstall(url, path);
        return ret;
    }

    @JavascriptInterface
    public void finish() {

        try {
            ((Activity) context).finish();
        } catch (Exception e) {
        }

    }

    /**
     * Not exposed to JavaScript; calls the page's own goBack function and swallows any failure,
     * such as a null webView.
     */
    public void goBack() {
        try {
            host.webView.loadUrl("javascript:goBack()");
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void install(String path, String key) {
        appManager.openDownloadedApk(path, key);
    }

    /**
     * 判断是否安装了某个包
     *
     * @param appPkgName 包名
     */
    @JavascriptInterface
    public boolean isInstalled(String appPkgName) {
        return appManager.hasPackage(appPkgName);
    }

    @JavascriptInterface
    public boolean openApp(String appPkgName) {
        return appManager.launchApp(appPkgName);
    }

    @JavascriptInterface
    public void proToast(String msg, int duration) {
        // Runs HtmlToastTask at once on the scheduler's threads instead of the JavaScript thread.
        scheduler.schedule(new HtmlToastTask(context, msg), 0, TimeUnit.SECONDS);
    }

    public void release() {
        if (appManager != null) {
            appManager.unregisterReceiver();
        }
    }

    @JavascriptInterface
    public void reload() {
        ((Activity) context).runOnUiThread(new AdTrackingTask(this));
    }

    @JavascriptInterface
    public void removeLoading() {
        host.dismissProgress();
    }

    @JavascriptInterface
    public String selectOneAppProgress(String path, String key) {
        // Returns the manager's status string for the given path.
        String progress = appManager.getDownloadStatus(path);
        return progress;
    }

    @JavascriptInterface
    public boolean sendApiLog(String eventTag) {
        // Returns true for any tag.
        return true;
    }

    @JavascriptInterface
    public void setNet() {
        Intent intent = null;
        // API levels above 10 use the public wireless settings action; older ones name the
        // settings component directly.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
        }
        context.startActivity(intent);
    }

}
