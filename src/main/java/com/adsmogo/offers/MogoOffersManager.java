package com.adsmogo.offers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * The offers an AdsMogo key shows, read from the config shipped with the app
 * (assets/adsmogo_offers.json, a JSON array of Offer fields: no config server is named), and the
 * impressions counted per offer.
 */
public class MogoOffersManager {

	static final String CONFIG = "adsmogo_offers.json";

	/** The app's AdsMogo key; the adapters of the in-tree wall hand it to CavasSdk. */
	public static String keyAdMogo;

	private final List<Offer> offers = new ArrayList<Offer>();
	private final SharedPreferences impressions;

	public MogoOffersManager(Context context, String key) {
		keyAdMogo = key;
		impressions = context.getSharedPreferences("Mogo_Offer_Impressions", Context.MODE_PRIVATE);
		try {
			InputStream in = context.getAssets().open(CONFIG);
			JSONArray list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				Offer offer = new Offer();
				offer.nid = o.optString("nid");
				offer.type = o.optInt("type");
				offer.name = o.optString("name");
				offer.weight = o.optDouble("weight", 0);
				offer.key = o.optString("key");
				offer.key2 = o.optString("key2");
				offer.priority = o.optInt("priority");
				offer.isGetPoint = o.optBoolean("isGetPoint");
				offer.isTestModel = o.optBoolean("isTestModel");
				offers.add(offer);
			}
		} catch (Exception e) {
			Log.e(MogoOffersUtil.ADSMOGO, "no offer config " + CONFIG, e);
		}
		Collections.sort(offers);
	}

	/** The offer to show: the first by priority, or null when the config lists none. */
	public Offer getOffer() {
		return offers.isEmpty() ? null : offers.get(0);
	}

	public void countImpression(Offer offer) {
		synchronized (impressions) {
			impressions.edit().putInt(offer.nid, impressions.getInt(offer.nid, 0) + 1).commit();
		}
	}
}
