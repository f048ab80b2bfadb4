package cn.domob.data;

import org.json.JSONObject;

/**
 * The answer to a points query (rt=3): {"orid", "points", "limit"}.
 */
class PointsQueryResponse {

	private String orid;
	private String points;
	private String limit;

	static PointsQueryResponse parse(String text) {
		JSONObject o = AdResponse.json(text);
		PointsQueryResponse r = new PointsQueryResponse();
		r.orid = o.optString("orid");
		r.points = o.optString("points");
		r.limit = o.optString("limit");
		return r;
	}

	String getOrid() {
		return orid;
	}

	String getPoints() {
		return points;
	}

	String getLimit() {
		return limit;
	}
}
