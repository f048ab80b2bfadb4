package cn.domob.data;

import org.json.JSONObject;

/**
 * The answer to a spend (rt=5): {"orid", "status" (1 done, 2 out of points, 3 order repeated),
 * "points" spent, "balance" left}.
 */
class PointsConsumeResponse {

	private String orid;
	private int statusCode;
	private String points;
	private String balance;

	static PointsConsumeResponse parse(String text) {
		JSONObject o = AdResponse.json(text);
		PointsConsumeResponse r = new PointsConsumeResponse();
		r.orid = o.optString("orid");
		r.statusCode = o.optInt("status");
		r.points = o.optString("points");
		r.balance = o.optString("balance");
		return r;
	}

	String getOrid() {
		return orid;
	}

	int getStatusCode() {
		return statusCode;
	}

	String getPoints() {
		return points;
	}

	String getBalance() {
		return balance;
	}
}
