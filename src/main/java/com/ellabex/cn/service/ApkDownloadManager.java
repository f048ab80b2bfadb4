package com.ellabex.cn.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.ellabex.cn.config.AdConfig;
import com.ellabex.cn.jifen.activity.WebPageLoader;
import com.ellabex.cn.jifen.download.ApkDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * The points wall's downloads, keyed by the name the page gives (saved as AdConfig.appDir + name
 * + ".apk"), and its questions about installed apps. An install reloads the wall page.
 */
public final class ApkDownloadManager {
    private final Context context;
    private final Map<String, ApkDownloader> downloads = new HashMap<String, ApkDownloader>();
    private final BroadcastReceiver receiver;

    public ApkDownloadManager(Context context, final WebPageLoader host) {
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                host.reload();
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    /** Starts the download: 1 when it started, 0 when the folder can't be made. */
    public int downloadAndInstall(String url, String path) {
        ApkDownloader downloader = new ApkDownloader(context, path, AdConfig.appDir, path, url);
        downloads.put(path, downloader);
        return downloader.startDownload() ? 1 : 0;
    }

    /** Installs a finished download again. */
    public void openDownloadedApk(String path, String key) {
        ApkDownloader downloader = downloads.get(path);
        if (downloader != null && downloader.getProgress() == 100) {
            downloader.openApk();
        }
    }

    public boolean hasPackage(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean launchApp(String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** The download's progress in percent, -1 when it failed, "" when there is none. */
    public String getDownloadStatus(String path) {
        ApkDownloader downloader = downloads.get(path);
        return downloader == null ? "" : String.valueOf(downloader.getProgress());
    }

    public void unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
