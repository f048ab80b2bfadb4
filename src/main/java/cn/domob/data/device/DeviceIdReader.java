package cn.domob.data.device;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * The ODIN-1 id: the SHA-1 of the Android id, in hex.
 */
public class DeviceIdReader {

	public static String readOdin(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			return "";
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(id.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
