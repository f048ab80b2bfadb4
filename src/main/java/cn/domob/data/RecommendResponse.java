package cn.domob.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The offer list (rt=1): {"orid", "offers": [{"id", "name", "pkg", "points"}]}.
 */
class RecommendResponse {

	private String orid;
	JSONArray offers;

	static RecommendResponse parse(String text, Context context) {
		JSONObject o = AdResponse.json(text);
		RecommendResponse r = new RecommendResponse();
		r.orid = o.optString("orid");
		r.offers = o.optJSONArray("offers");
		if (r.offers == null) {
			r.offers = new JSONArray();
		}
		return r;
	}

	String getOrid() {
		return orid;
	}
}
