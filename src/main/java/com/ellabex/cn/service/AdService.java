package com.ellabex.cn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.config.AdConfig;
import com.ellabex.cn.jifen.download.ApkDownloader;

/**
 * Downloads the APK of a clicked download ad (extras downloadurl and app_name) into
 * AdConfig.appDir, and installs it from there when done.
 */
public class AdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("downloadurl");
        if (url != null) {
            new ApkDownloader(this, intent.getStringExtra("app_name"), AdConfig.appDir,
                    AdItem.toFileName(url), url).startDownload();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
