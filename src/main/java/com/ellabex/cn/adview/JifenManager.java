/*
 * Entry point for the points feature. It keeps an app key from the JIFEN_SPACEID meta-data or the
 * caller, saves it under jifenappkey, and forwards point additions, subtractions and balance reads
 * to a PointsManager2. showOffer opens JFQActivity and, on first use, creates and registers a
 * PackageAddedReceiver for package-added broadcasts. The receiver is static, so one registration
 * is shared across instances until unRegisterNotify unregisters and clears it.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.jifen.activity.JFQActivity;
import com.ellabex.cn.jifen.receiver.PackageAddedReceiver;
import com.ellabex.cn.toast.PointsManager2;

public class JifenManager {
    private Context context;
    private                String appKey;
    private                PointsManager2 pointsStore;
    /**
     * Static: created once by showOffer and shared by every instance until unRegisterNotify clears
     * it.
     */
    private static         PackageAddedReceiver offerReceiver;

    public JifenManager(Context context) {
        this.context = context;
        this.pointsStore = new PointsManager2(context);
        appKey = readSpaceId(context);
        // A missing space id only logs; unlike the other constructor, the key is not saved and no
        // permission check runs.
        if (appKey.equals("")) {
            Log.e("ADKIT SDK1.0.1", "请在AndroidMainfest.xml设置JIFEN_SPACEID");
        } else {
            saveAppKey(this.context);
        }
    }
    public JifenManager(Context context, String appKey) {
        this.context = context;
        this.pointsStore = new PointsManager2(context);
        this.appKey = appKey;
        saveAppKey(this.context);
    }

    /**
     * Writes the key first, then checks permissions; missing ones only produce a toast and nothing
     * is blocked.
     */
    private void saveAppKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appkey", Context.MODE_PRIVATE);
        sp.edit().putString("jifenappkey", this.appKey).commit();
        StringBuilder sb = AdItem.getMissingPermissions(context);
        if (sb != null && !sb.toString().equals("")) {
            Toast.makeText(context, "请添加以下权限：" + sb, Toast.LENGTH_LONG).show();
        }
    }

    private static String readSpaceId(Context context) {
        String appKey = "";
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
                    Object metaValue = metaData.get("JIFEN_SPACEID");
                    if (metaValue != null) {
                        appKey = metaValue.toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("SDK", "Could not read  meta-data from AndroidManifest.xml.");
        }

        return appKey;
    }

    /**
     * 增加积分
     */
    public void addPoints(int points) {

        pointsStore.addPoints(points);
    }


    /**
     * Matches ACTION_PACKAGE_ADDED with the package scheme, which those broadcasts need in order
     * to match; registration errors are swallowed.
     */
    public void registerInstallReceiver() {
        try {
            IntentFilter installFilter = new IntentFilter();
            installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            installFilter.addDataScheme("package");
            context.registerReceiver(offerReceiver, installFilter);
        } catch (Exception e) {
        }
    }

    public int selectPoints() {
        int points = pointsStore.getPoints();
        return points;
    }

    public void setListener(JifenListener listener) {
        // Registers on PointsManager2's static tracker, so the listener is not tied to this
        // manager's store.
        PointsManager2.tracker.addListener(listener);
    }

    /**
     * 打开积分墙
     */
    public void showOffer() {
        if (context != null) {
            // Creation and registration happen only while no receiver exists, so repeated calls
            // register once.
            if (offerReceiver == null) {
                offerReceiver = new PackageAddedReceiver();
                registerInstallReceiver();
            }
            Intent intent = new Intent();
            intent.setClass(context, JFQActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 减积分
     */
    public void subPoints(int points) {
        pointsStore.subPoints(points);
    }

    public void unRegisterNotify() {
        // When no receiver exists nothing is unregistered; the field is cleared either way.
        if (offerReceiver != null) {
            context.unregisterReceiver(offerReceiver);
        }
        offerReceiver = null;
    }
}
