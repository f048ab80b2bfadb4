package cn.domob.data;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.UUID;

/**
 * What the requests tell of the device: its id, screen, package, operator, network, MAC address
 * (the "dma" code) and last known place.
 */
class DeviceInfo {

	private static long coordTimestamp;

	static String getUserAgent(Context context) {
		return System.getProperty("http.agent");
	}

	/** The Android id, or else an id made once and kept in the preferences "RP". */
	static String getDeviceIdValue(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!Codec.isEmpty(id)) {
			return id;
		}
		android.content.SharedPreferences pref = context.getSharedPreferences("RP", Context.MODE_PRIVATE);
		if (!pref.contains("idv")) {
			pref.edit().putString("idv", UUID.randomUUID().toString()).commit();
		}
		return pref.getString("idv", "");
	}

	static String getSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getSimOperator();
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	static float getScreenDensity(Context context) {
		return metrics(context).density;
	}

	static String getPackageIdentifier(Context context) {
		return context.getPackageName();
	}

	static int getPackageVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	static String getDmaCode(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** "latitude,longitude" of the last known network place, or null. */
	static String getCoordinates(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (l != null) {
				coordTimestamp = l.getTime();
				return l.getLatitude() + "," + l.getLongitude();
			}
		} catch (Exception e) {
			// no permission or no provider: no place
		}
		return null;
	}

	static long getCoordTimestamp() {
		return coordTimestamp;
	}

	static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null || info.getTypeName() == null ? null : info.getTypeName().toLowerCase();
	}

	/** The device's description for a model report. */
	static HashMap<String, String> collect(Context context) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("idv", getDeviceIdValue(context));
		m.put("so", getSimOperator(context));
		m.put("sw", String.valueOf(getScreenWidth(context)));
		m.put("sh", String.valueOf(getScreenHeight(context)));
		m.put("sd", String.valueOf(getScreenDensity(context)));
		m.put("pb[identifier]", getPackageIdentifier(context));
		m.put("pb[version]", String.valueOf(getPackageVersion(context)));
		m.put("network", String.valueOf(getNetworkType(context)));
		return m;
	}
}
