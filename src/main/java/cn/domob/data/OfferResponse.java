package cn.domob.data;

import android.content.Context;

import org.json.JSONObject;

/**
 * The answer to a video request (rt=8): {"orid", "unit_name", "video": {"video_url", "rid",
 * "res_url"}}, without "video" when there is none to show.
 */
class OfferResponse {

	private String orid;
	private String unitName;
	private VideoInfo videoInfo;

	static class VideoInfo {
		private String videoUrl;
		private String resId;
		private String resUrl;

		String getVideoUrl() {
			return videoUrl;
		}

		String getResId() {
			return resId;
		}

		String getResUrl() {
			return resUrl;
		}

		@Override
		public String toString() {
			return "rid=" + resId + ", video_url=" + videoUrl + ", res_url=" + resUrl;
		}
	}

	static OfferResponse parse(String text, Context context) {
		JSONObject o = AdResponse.json(text);
		OfferResponse r = new OfferResponse();
		r.orid = o.optString("orid");
		r.unitName = o.optString("unit_name");
		JSONObject v = o.optJSONObject("video");
		if (v != null) {
			r.videoInfo = new VideoInfo();
			r.videoInfo.videoUrl = v.optString("video_url");
			r.videoInfo.resId = v.optString("rid");
			r.videoInfo.resUrl = v.optString("res_url");
		}
		return r;
	}

	String getOrid() {
		return orid;
	}

	String getUnitName() {
		return unitName;
	}

	VideoInfo getVideoInfo() {
		return videoInfo;
	}
}
