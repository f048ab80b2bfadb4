package net.bradavo.show;

import android.content.Context;
import android.content.SharedPreferences;

import net.bradavo.show.model.AppRecord;

/**
 * Getters return "" for strings, 0 for ints and 1.0 for floats when a key is missing.
 */
public class OfferConfig {
	SharedPreferences prefs;
	Context context;

	public OfferConfig(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("Mogo_Offer_Config",
				Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * ScoreManager reads "ss" as the scoring switch and "st" as the score multiplier. Here those
	 * keys are filled from networkId and size. Also sets the inited flag checked by isInited.
	 */
	public void saveConfig(AppRecord record) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("tit", record.appId);
		editor.putInt("cs", record.score);
		editor.putInt("ss", record.networkId);
		editor.putString("sn", record.appName);
		editor.putFloat("st", record.size);
		editor.putInt("ps", record.action);
		editor.putString("sd", record.url);
		editor.putInt("us", record.serverId);
		editor.putBoolean("inited", true);
		editor.commit();
	}

	public boolean isInited() {
		return prefs.getBoolean("inited", false);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	/**
	 * A key stored as an int makes getFloat throw, so the int is read instead. The 1.0 default
	 * leaves credited scores unchanged.
	 */
	public float getFloat(String key) {
		float result = 1.0f;
		try {
			result = prefs.getFloat(key, 1.0f);
		} catch (Exception e) {
			result = prefs.getInt(key, 1);
		}
		return result;
	}
}
