package com.ellabex.cn.config;

import android.os.Environment;

/**
 * The SDK's settings: the ad server's URLs and the folders that images and APKs are saved to.
 * Manager.setTest(true) points the URLs at the test hosts.
 */
public final class AdConfig {
    /** Ad lists (ad type 1 banner, 2 interstitial). */
    public static String gaUrl = "http://ga.a.adkit.example";
    /** Points balance: add, sub, select. */
    public static String gsUrl = "http://gs.a.adkit.example";
    /** Impression reports. */
    public static String reportUrl = "http://s.r.adkit.example";
    /** Click reports. */
    public static String clickUrl = "http://c.r.adkit.example";
    /** The points wall page. */
    public static String gawUrl = "http://gaw.a.adkit.example";
    /** Installs of the wall's apps. */
    public static String alUrl = "http://al.a.adkit.example";
    /** Where APKs are saved and installed from. */
    public static String appDir = Environment.getExternalStorageDirectory().getPath() + "/adkit/apk/";
    /** Shows the test logo on the interstitial. */
    public static boolean debug = false;
}
