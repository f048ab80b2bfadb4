package cn.domob.data;

import android.content.Context;

import org.json.JSONObject;

/**
 * The answer to a resource request (rt=9): {"orid", "rid", "report_url"}, the resource to cache
 * and where its cache events are reported.
 */
class AdResponse {

	private String orid;
	private String resId;
	private String reportUrl;

	/** The JSON object of a decrypted answer; an empty one when there is none. */
	static JSONObject json(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	static AdResponse parse(String text, Context context) {
		JSONObject o = json(text);
		AdResponse r = new AdResponse();
		r.orid = o.optString("orid");
		r.resId = o.optString("rid");
		r.reportUrl = o.optString("report_url");
		return r;
	}

	String getOrid() {
		return orid;
	}

	String getResId() {
		return resId;
	}

	String getReportUrl() {
		return reportUrl;
	}
}
