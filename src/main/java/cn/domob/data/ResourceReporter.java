package cn.domob.data;

import android.content.Context;

import java.util.HashMap;

/**
 * Reports a cache event of a resource (res_download_start, _success, _failed) to its report
 * address.
 */
class ResourceReporter {

	static void report(Context context, String event, String groupId, String resId, String reportUrl) {
		if (Codec.isEmpty(reportUrl)) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("event", event);
		params.put("rgid", groupId);
		params.put("rid", resId);
		params.put("idv", DeviceInfo.getDeviceIdValue(context));
		new HttpRequest(context, reportUrl, Codec.buildQuery(params), null).execute();
	}
}
