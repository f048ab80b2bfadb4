package cn.domob.data;

import android.content.Context;

import java.util.HashMap;

/**
 * Sends the device's description to the config's report address when the server's model version
 * is newer; once the server takes it, that version becomes the local one.
 */
class ReportSender {

	static void send(String url, HashMap<String, String> info, final String modelVersion, final Context context) {
		HashMap<String, String> params = new HashMap<String, String>(info);
		params.put("model_v", modelVersion);
		new HttpRequest(context, url, Codec.buildQuery(params), new ConnectionCallback() {
			public void onConnectionFinished(HttpRequest request) {
				if (request.getResponseCode() == 200) {
					PreferenceStore.getInstance().setModelVersion(context, modelVersion);
				}
			}
		}).execute();
	}
}
