package com.ellabex.cn.banner;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.WindowManager;

import com.ellabex.cn.db.AdDao;
import com.ellabex.cn.device.AdPolicy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One ad as the ad server sends it (a JSON object whose keys are the ad table's columns, plus the
 * show policy st, ste, deadtime), and the SDK's HTTP calls: a GET of url?key=value&... with the
 * parameters of buildAdParams.
 */
public class AdItem {
    /** The permissions the SDK uses: the network, and the storage that images and APKs go to. */
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private int adId;
    private int mode;
    private int netMode;
    private int refreshInterval;
    private String clickCallback;
    private String closeCallback;
    private int adType;
    private int adSource;
    private int priority;
    private String skipText;
    private String description;
    private String imageUrl;
    private String showSeconds;
    private int impressionWindow;
    private String phone;
    private String email;
    private String message;
    private String appName;
    private String packageName;
    private String clickUrl;
    private int openInBrowser;
    private String model;
    private String iconUrl;

    /**
     * The ads of a type for a space id, with their show policies saved; null when the server can't
     * be reached.
     */
    public static List<AdItem> requestAds(String url, Context context, int adType, String spaceId) {
        String body = httpGet(url + "?" + query(buildAdParams(adType, spaceId, context)));
        if (body == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(body);
            List<AdItem> ads = new ArrayList<AdItem>();
            AdDao adDao = new AdDao(context);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                AdItem ad = new AdItem();
                ad.setAdId(o.optInt("id"));
                ad.setMode(o.optInt("m"));
                ad.setNetMode(o.optInt("n"));
                ad.setRefreshInterval(o.optInt("il"));
                ad.setClickCallback(str(o, "cc"));
                ad.setCloseCallback(str(o, "cl"));
                ad.setAdType(o.optInt("t"));
                ad.setAdSource(o.optInt("a"));
                ad.setPriority(o.optInt("pr"));
                ad.setSkipText(str(o, "sk"));
                ad.setDescription(str(o, "dc"));
                ad.setImageUrl(str(o, "pi"));
                ad.setShowSeconds(str(o, "ss"));
                ad.setImpressionWindow(o.optInt("iw"));
                ad.setPhone(str(o, "ph"));
                ad.setEmail(str(o, "em"));
                ad.setMessage(str(o, "me"));
                ad.setAppName(str(o, "an"));
                ad.setPackageName(str(o, "pn"));
                ad.setClickUrl(str(o, "cu"));
                ad.setOpenInBrowser(o.optInt("wb"));
                ad.setModel(str(o, "mo"));
                ad.setIconUrl(str(o, "ic"));
                ads.add(ad);
                if (o.has("st")) {
                    AdPolicy policy = new AdPolicy();
                    policy.setWeight(ad.getAdId());
                    policy.setMaxCount(o.optInt("st"));
                    policy.setPeriod(o.optInt("ste"));
                    policy.setUpdateTime(str(o, "deadtime"));
                    adDao.saveShowTime(policy);
                }
            }
            return ads;
        } catch (Exception e) {
            return null;
        }
    }

    /** The permissions that the host's manifest lacks, by name; empty when none. */
    public static StringBuilder getMissingPermissions(Context context) {
        StringBuilder missing = new StringBuilder();
        try {
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            List<String> have = requested == null ? new ArrayList<String>() : Arrays.asList(requested);
            for (String permission : PERMISSIONS) {
                if (!have.contains(permission)) {
                    missing.append(permission).append(' ');
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            missing.append(e.getMessage());
        }
        return missing;
    }

    /** Reports an impression or a click of an ad to url. */
    public static void reportEvent(String url, int adId, String iconUrl, int adType, String appKey,
            Context context) {
        Map<String, String> params = buildAdParams(adType, appKey, context);
        params.put("adid", String.valueOf(adId));
        params.put("ic", iconUrl);
        httpGet(url + query(params));
    }

    /** A file name made from a URL. */
    public static String toFileName(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * The parameters of every request: ad type (1 banner, 2 interstitial, 3 wall), the space's app
     * key, the publish id (Manager.setPublishID), this install's user id, package, system and
     * network.
     */
    public static Map<String, String> buildAdParams(int adType, String appKey, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appkey", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).commit();
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("adtype", String.valueOf(adType));
        params.put("appkey", appKey);
        params.put("pid", prefs.getString("appkey", ""));
        params.put("uid", uid);
        params.put("pkg", context.getPackageName());
        params.put("os", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        params.put("net", net == null ? "" : net.getTypeName());
        return params;
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static String str(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    public static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                String value = e.getValue() == null ? "" : e.getValue();
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /** The body of a GET, or null on a failure or an answer other than 200. */
    public static String httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        }
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getNetMode() {
        return netMode;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public String getClickCallback() {
        return clickCallback;
    }

    public void setClickCallback(String clickCallback) {
        this.clickCallback = clickCallback;
    }

    public String getCloseCallback() {
        return closeCallback;
    }

    public void setCloseCallback(String closeCallback) {
        this.closeCallback = closeCallback;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSkipText() {
        return skipText;
    }

    public void setSkipText(String skipText) {
        this.skipText = skipText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShowSeconds() {
        return showSeconds;
    }

    public void setShowSeconds(String showSeconds) {
        this.showSeconds = showSeconds;
    }

    public int getImpressionWindow() {
        return impressionWindow;
    }

    public void setImpressionWindow(int impressionWindow) {
        this.impressionWindow = impressionWindow;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getOpenInBrowser() {
        return openInBrowser;
    }

    public void setOpenInBrowser(int openInBrowser) {
        this.openInBrowser = openInBrowser;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
