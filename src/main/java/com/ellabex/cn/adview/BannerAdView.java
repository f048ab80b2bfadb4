/*
 * A layout that shows banner ads for a space id taken from the BANNER_SPACEID manifest meta-data
 * or passed in. Construction checks permissions through AdItem. When none are missing, it starts a
 * BannerLoadTask thread that fetches and stores ads and builds a BannerScheduler. BannerHandler,
 * held in the public handler field, replaces the layout's content with each view sent to it.
 * Listeners added with setListener hear events through the shared tracker, which
 * ActionClickListener also uses.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.banner.BannerScheduler;
import com.ellabex.cn.listener.AdEventRegistry;
import com.ellabex.cn.listener.AdEventRegistryImpl;

import java.util.List;

public class BannerAdView extends RelativeLayout {
    public String spaceId;
    /**
     * Created during field initialisation, so it is bound to the constructing thread's looper;
     * messages must carry a View in obj.
     */
    public Handler handler = new BannerHandler(this);
    public AdEventRegistry tracker = new AdEventRegistryImpl();
    BannerScheduler adHolder;
    Context context;
    /**
     * Null until a load succeeds; BannerLoadTask assigns it from its worker thread.
     */
    List ads = null;
    /**
     * Advanced only by BannerLoadTask and never reset, so a view retries at most five times in its
     * life.
     */
    int retryCount = 0;

    public BannerAdView(Context context) {
        super(context);
        this.context = context;

        spaceId = readSpaceId(context);
        // With no space id, no permission check or load happens and the view stays empty.
        if (spaceId.equals("")) {
            Log.e("ADKIT SDK1.0.1",
                    "请在AndroidMainfest.xml设置BANNER_SPACEID");
            return;
        }
        StringBuilder sb = AdItem.getMissingPermissions(this.context);

        // Any non-empty list of missing permissions shows a toast and skips loading altogether.
        if (sb != null && !sb.toString().equals("")) {
            Toast.makeText(this.context, "请添加以下权限：" + sb, Toast.LENGTH_LONG)
                    .show();
        } else {
            new Thread(new BannerLoadTask(this)).start();
        }

    }

    public BannerAdView(Context context, String spaceId) {

        super(context);

        this.context = context;
        this.spaceId = spaceId;
        StringBuilder sb = AdItem.getMissingPermissions(this.context);

        if (sb != null && !sb.toString().equals("")) {
            Toast.makeText(this.context, "请添加以下权限：" + sb, Toast.LENGTH_LONG)
                    .show();
        } else {
            new Thread(new BannerLoadTask(this)).start();
        }
    }

    /**
     * Returns the BANNER_SPACEID meta-data value as a string, or empty when the package info, the
     * meta-data bundle or the key is absent.
     */
    private static String readSpaceId(Context context) {

        String spaceId = "";
        ApplicationInfo appInfo = null;
        Bundle metaData = null;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                metaData = appInfo.metaData;
                if (metaData != null) {
                    Object metaValue = metaData.get("BANNER_SPACEID");
                    if (metaValue != null) {
                        spaceId = metaValue.toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("SDK", "Could not read  meta-data from AndroidManifest.xml.");
        }

        return spaceId;

    }

    /**
     * Stores the space id under banappkey, the same write BannerLoadTask makes on its thread.
     */
    void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appkey", Context.MODE_PRIVATE);
        sp.edit().putString("banappkey", this.spaceId).commit();
    }

    /**
     * Only flips the scheduler's refresher flag; before a load finishes adHolder is null and this
     * does nothing.
     */
    public void onPause() {
        if (adHolder != null) {
            adHolder.refresher.running = false;
        }
    }

    public void onResume() {
        if (adHolder != null) {
            adHolder.refresher.running = true;
        }
    }

    public void setListener(EllabexListener listener) {
        tracker.addListener(listener);
    }
}
