/*
 * Static helpers for configuration. setPublishID stores an app key under "appkey" in the shared
 * preferences. setTest points the six AdConfig endpoints at test hosts.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellabex.cn.config.AdConfig;

public class Manager {
    /**
     * 用于手动设置应用发布ID
     */
    public static void setPublishID(String appKey, Context context) {
        SharedPreferences sp = context.getSharedPreferences("appkey", Context.MODE_PRIVATE);
        sp.edit().putString("appkey", appKey).commit();
    }

    /**
     * 用于联调
     */
    public static void setTest(boolean isDebug) {
        // Passing false leaves the endpoints as they are; it does not restore earlier values.
        if (isDebug) {
            AdConfig.gaUrl = "http://ga.a.test.adkit.example:90";
            AdConfig.gsUrl = "http://gs.a.test.adkit.example:90";
            AdConfig.reportUrl = "http://s.r.test.adkit.example:90";
            AdConfig.clickUrl = "http://c.r.test.adkit.example:90";
            AdConfig.gawUrl = "http://gaw.a.test.adkit.example:90";
            AdConfig.alUrl = "http://al.a.test.adkit.example:90";
        }
    }


}
