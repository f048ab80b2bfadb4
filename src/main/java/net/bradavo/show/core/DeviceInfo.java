/*
 * Static helpers that gather device facts as strings or numbers: phone identifiers, MAC and IP
 * addresses, installed packages, screen size, network type, OS release and a manifest meta-data
 * value. They also convert dp to pixels and check for cached APK files in external storage.
 * getDeviceUid joins getImei and the private getMacAddress2 into one padded string, and
 * containsToken searches the bar-delimited list that getPackageList builds. The only shared state
 * is the static density cache used by dpToPx. Four APK helpers each build the same cache directory
 * under getExternalFilesDir, so a change to that path must be made in all four.
 */
package net.bradavo.show.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;

import net.bradavo.show.model.AdItem;

public class DeviceInfo {

    /**
     * Cached display density, where -1 means not read yet; dpToPx fills it on first use, and sets
     * it to 1 for old targets or on failure.
     */
    public static double density = -1;

    public static String extraInfo = "";

    /**
     * 获取手机密度并换算像素
     */
    public static int dpToPx(Context context, int dp) {
        // A target SDK below 4 forces density 1 on every call. Otherwise the density is read from
        // resources once and then served from the static cache. Any exception also pins the cache
        // to 1.
        try {
            if (context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0).targetSdkVersion < 4) {
                density = 1;
            } else {
                if (density == -1.0) {
                    final DisplayMetrics displaymetrics = new DisplayMetrics();
                    density = context.getResources().getDisplayMetrics().density;
                }
            }
        } catch (Exception e) {
            Logger2.error("", "get density error", e);
            density = 1;
        }
        // Scales and truncates toward zero: density 2.0 turns 16 dp into 32 px, and density 1.5
        // turns 3 dp into 4.5 and then 4.
        return (int) (density > 0 ? dp * density : dp);

    }

    /**
     * 转成int
     */
    public static int toInt(Object object) {
        int ret = 0;
        // Null input or text such as "12a" or "3.5" yields 0, so a 0 result can't be told apart
        // from a parse failure.
        try {
            ret = Integer.parseInt(object.toString());
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取ip地址
     */
    public static String getIpAddress() {
        String ipaddress = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // Returns the first non-loopback address in enumeration order, which may be IPv4 or
            // IPv6; null when none exists or enumeration throws.
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipaddress = inetAddress.getHostAddress().toString();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Logger2.errorMessage("WifiPreference IpAddress", ex.toString());
        }
        return ipaddress;
    }

    /**
     * 获取 包列表
     */
    public static String getPackageList(Context context) {
        StringBuilder pacListBuffer = new StringBuilder();
        List<PackageInfo> pacList = context.getPackageManager()
                .getInstalledPackages(0);
        // A leading bar plus a bar after each name gives "|a.b|c.d|", so every entry is wrapped in
        // bars as containsToken expects; no packages gives just "|".
        pacListBuffer.append("|");
        for (int i = 0; i < pacList.size(); i++) {
            pacListBuffer.append(pacList.get(i).packageName).append("|");
        }
        return pacListBuffer.toString();
    }

    /**
     * 中文编码
     */
    public static String encodeChinese(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only chars from 0x4E00 up to 0x9EAE are escaped, one at a time, by URLEncoder with
            // its default charset; ASCII, spaces and all other chars are copied unchanged.
            if (0x4e00 <= c && c < 0x9eaf) {
                sb.append(URLEncoder.encode("" + (char) c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    /**
     * 判断是否安装了该软件
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean packageInstalled = false;
        try {
            // A successful lookup means installed, and the flag lets it also find packages
            // uninstalled with their data kept; any exception, such as an unknown name, yields
            // false.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            packageInstalled = true;
        } catch (Exception e) {
        }
        return packageInstalled;
    }

    /**
     * Case-insensitive check that pkgPre is a whole bar-delimited entry of key, in the format
     * getPackageList produces: "com.a" matches "|COM.A|x|" but not "|com.ab|". A null argument is
     * caught and gives false, and context is unused.
     */
    public static boolean containsToken(Context context, String pkgPre, String key) {
        try {
            key = key.toLowerCase();
            if (key.contains(new StringBuilder().append("|").append(pkgPre.toLowerCase()).append("|").toString()))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断是否已经存在了该apk
     */
    public static boolean hasCachedApk(Context context, AdItem item) {
        boolean ret = false;
        try {
            String cardState = Environment.getExternalStorageState();
            // If storage is not mounted the result stays false; otherwise it is true only if
            // <external files dir>/<cache folder>//<host package>/<item package>.apk exists.
            if (cardState.equals(Environment.MEDIA_MOUNTED)) {
                File filePath = context.getExternalFilesDir(null);
                String apkPath = filePath.getAbsolutePath() + "/" + "Mogo/Offer/Cache/" + "/" +
                        context.getApplicationContext().getPackageName() + "/";
                File apkFilePath = new File(apkPath + item.packageName + ".apk");
                if (apkFilePath != null && apkFilePath.exists()) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Parses the object's text as a double; null or unparsable input returns 0.
     */
    public static double toDouble(Object object) {
        double ret = 0;
        try {
            ret = Double.parseDouble(object.toString());
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取设备的唯一表示
     *
     * @return 设备的唯一表示
     */
    public static String getDeviceUid(Context context) {
        StringBuffer devUidBuffer = new StringBuffer();
        try {
            // A 15-char IMEI from getImei plus a 12-hex-digit MAC with colons stripped gives 27
            // chars, and the loop pads five '0's to reach 32. A missing MAC becomes twelve '0's.
            // Longer parts are not cut, so the result can exceed 32.
            devUidBuffer.append(getImei(context));
            String mac = getMacAddress2(context);
            devUidBuffer.append(TextUtils.isEmpty(mac) ? "000000000000" : mac.replace(":", ""));
            while (devUidBuffer.length() < 32) {
                devUidBuffer.append("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn(RegionUtils.logTag, "Failed to take mac as IMEI");
        }
        Logger2.errorMessage(devUidBuffer);
        return devUidBuffer.toString();
    }

    /**
     * 删除缓存目录临时apk文件
     */
    public static void deleteTempApk(Context context, AdItem item) {
        try {
            String cardState = Environment.getExternalStorageState();
            // Removes only the item's partial .apk.tmp file and leaves a finished .apk in place;
            // nothing happens if storage is unmounted or the file is absent.
            if (cardState.equals(Environment.MEDIA_MOUNTED)) {
                File filePath = context.getExternalFilesDir(null);
                String apkPath = filePath.getAbsolutePath() + "/" + "Mogo/Offer/Cache/" + "/" +
                        context.getApplicationContext().getPackageName() + "/";
                File tmpFilePath = new File(apkPath + item.packageName + ".apk.tmp");
                if (tmpFilePath != null && tmpFilePath.exists()) {
                    tmpFilePath.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check as hasCachedApk, but keyed by a bare package name rather than an AdItem.
     */
    public static boolean hasApkFile(Context context, String packageName) {
        boolean ret = false;
        try {
            String cardState = Environment.getExternalStorageState();
            if (cardState.equals(Environment.MEDIA_MOUNTED)) {
                File filePath = context.getExternalFilesDir(null);
                String apkPath = filePath.getAbsolutePath() + "/" + "Mogo/Offer/Cache/" + "/" +
                        context.getApplicationContext().getPackageName() + "/";
                File apkFilePath = new File(apkPath + packageName + ".apk");
                if (apkFilePath != null && apkFilePath.exists()) {
                    ret = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        StringBuffer imeiBuffer = new StringBuffer();
        try {
            // Without READ_PHONE_STATE, or when the ID is null, the loop yields fifteen '0's.
            // Shorter IDs are right-padded to 15 chars and longer ones are kept whole. If the read
            // throws, padding is skipped and the result is empty.
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                imei = telephonyManager.getDeviceId();
                imei = imei == null ? "" : imei;
                imeiBuffer.append(imei);
            }
            while (imeiBuffer.length() < 15) {
                imeiBuffer.append("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn(RegionUtils.logTag, "Failed Get IMEI");
        }
        return imeiBuffer.toString();
    }

    /**
     * Checks whether this app's own package has been granted the named permission.
     */
    public static boolean hasPermission(Context cx, String perm) {
        PackageManager pm = cx.getPackageManager();
        return pm.checkPermission(perm, cx.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasTmpApk(Context context, AdItem item) {
        boolean ret = false;
        try {
            String cardState = Environment.getExternalStorageState();
            // Returns false at once when storage is not mounted; otherwise the result is true only
            // if the item's partial .apk.tmp download exists.
            if (!cardState.equals(Environment.MEDIA_MOUNTED)) {
                return ret;
            }
            File filePath = context.getExternalFilesDir(null);
            String apkPath = filePath.getAbsolutePath() + "/" + "Mogo/Offer/Cache/" + "/" +
                    context.getApplicationContext().getPackageName() + "/";
            File tmpFilePath = new File(apkPath + item.packageName + ".apk.tmp");
            if (tmpFilePath != null && tmpFilePath.exists()) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item.packageName.equals("com.oupeng.mini.android")) {
            Logger2.info("bol", "/" + ret);
        }
        return ret;
    }

    public static String getImsi(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuffer imsiBuffer = new StringBuffer();
        try {
            // Follows the same rules as getImei: fifteen '0's without permission or on null,
            // right-padding to 15, and an empty result if the read throws.
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                String imsi = telephonyManager.getSubscriberId();
                imsi = imsi == null ? "" : imsi;
                imsiBuffer.append(imsi);
            }
            while (imsiBuffer.length() < 15) {
                imsiBuffer.append("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn(RegionUtils.logTag, "Failed Get IMSI");
        }
        return imsiBuffer.toString();
    }

    /**
     * Returns the first five chars of imsi, which for an IMSI are its mobile country and network
     * codes, or "00000" when it is shorter; context is unused, and a null imsi throws.
     */
    public static String getFirstFive(Context context, String imsi) {
        return imsi.length() >= 5 ? imsi.substring(0, 5) : "00000";

    }

    /**
     * 获取屏幕尺寸
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = context.getResources().getDisplayMetrics();
        // Both values come from the current display metrics, giving e.g. "1080x1920".
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width + "x" + height;
    }

    /**
     * Identical to getFirstFive: "31041012345678" gives "31041", and "123" gives "00000".
     */
    public static String getPrefix(Context context, String imsi) {
        return imsi.length() >= 5 ? imsi.substring(0, 5) : "00000";

    }

    /**
     * Builds the same "WIDTHxHEIGHT" string as getScreenSize.
     */
    public static String getResolution(Context context) {
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 获取网络类型
     *
     * @return 小写的网络类型名称
     */
    public static String getNetworkType(Context context) {
        String connectType = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // With no active network the result is an empty string; otherwise it is the lowercased
        // type name, such as "wifi" or "mobile".
        if (activeNetworkInfo != null) {
            connectType = activeNetworkInfo.getTypeName();
            connectType = (connectType == null) ? "" : connectType.toLowerCase();
        }
        return connectType;
    }

    /**
     * Returns the same result as getNetworkType.
     */
    public static String getNetworkName(Context context) {
        String network = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            network = activeNetworkInfo.getTypeName();
            network = (network == null) ? "" : network.toLowerCase();
        }
        return network;
    }

    /**
     * Returns the OS release string; context is unused, and getOsRelease returns the same value.
     */
    public static String getOsVersion(Context context) {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getOsRelease(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * Looks up a string meta-data entry, first on the activity whose class is the context's own
     * class. Only if that activity can't be found, or has no meta-data bundle, does it fall back
     * to the application element. If the activity has a bundle without the key, null comes back
     * without checking the application. Returns null when the key is absent or the package lookup
     * fails.
     */
    public static String getAdmogoKey(Context context) {
        String key = null;
        String pkg = context.getPackageName();
        String cls = context.getClass().getName();
        PackageManager pm = context.getPackageManager();
        Bundle metaData = null;
        try {
            ComponentName cn = new ComponentName(pkg, cls);
            ActivityInfo info = null;
            try {
                info = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (metaData != null) {
                key = metaData.getString("ADMOGO_KEY");

            } else {
                ApplicationInfo app = pm.getApplicationInfo(pkg,
                        PackageManager.GET_META_DATA);
                metaData = app.metaData;
                if (metaData != null) {
                    key = metaData.getString("ADMOGO_KEY");

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return key;
    }

    /**
     * 获取Mac地址；Wi-Fi关闭时临时打开以读取MAC，读取后再关闭
     *
     * @return MAC地址
     */
    private static String getMacAddress2(Context context) {
        String macAddress = null;
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiWasOn = false;
        try {
            if (wifiMgr.getWifiState() != WifiManager.WIFI_STATE_ENABLED
                    && wifiMgr.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
                wifiWasOn = false;
            } else {
                wifiWasOn = true;
            }
            if (!wifiWasOn
                    && hasPermission(context,
                    "android.permission.CHANGE_WIFI_STATE")) {
                wifiMgr.setWifiEnabled(true);
            }
            WifiInfo info = wifiMgr.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            Logger2.info(RegionUtils.logTag,
                    "Could not read MAC, forget to include ACCESS_WIFI_STATE permission?",
                    e);
        } finally {
            if (!wifiWasOn
                    && hasPermission(context,
                    "android.permission.CHANGE_WIFI_STATE")) {
                wifiMgr.setWifiEnabled(false);
            }
        }
        return macAddress;
    }
}
