package cn.domob.data;

import org.json.JSONObject;

/**
 * The config answer (rt=2): {"orid", "arp", "erp", "crp", "imp_tracker", "unit_name",
 * "clear_cache", "freq_max", "cached_max", "report_url", "model_v"}.
 */
class DetailResponse {

	private JSONObject o;

	static DetailResponse parse(String text) {
		DetailResponse r = new DetailResponse();
		r.o = AdResponse.json(text);
		return r;
	}

	String getOrid() {
		return o.optString("orid");
	}

	String getArp() {
		return o.optString("arp");
	}

	String getErp() {
		return o.optString("erp");
	}

	String getCrp() {
		return o.optString("crp");
	}

	String getImpTracker() {
		return o.optString("imp_tracker");
	}

	String getUnitName() {
		return o.optString("unit_name");
	}

	boolean isClearCache() {
		return o.optBoolean("clear_cache");
	}

	int getFreqMax() {
		return o.optInt("freq_max");
	}

	int getCachedMax() {
		return o.optInt("cached_max");
	}

	String getReportUrl() {
		return o.optString("report_url");
	}

	String getRemoteModelVersion() {
		return o.optString("model_v");
	}

	@Override
	public String toString() {
		return o.toString();
	}
}
