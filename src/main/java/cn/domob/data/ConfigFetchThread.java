/*
 * Background thread that loads the local config once, then requests the remote config. It sends
 * the stored model version and a timestamp order id. The reply goes to ConfigFetchCallback, which
 * uses showResultDialog to pick the next step.
 */
package cn.domob.data;

import java.util.HashMap;

class ConfigFetchThread extends Thread {

	final AdManagerImpl owner;
	final boolean showResultDialog;

	ConfigFetchThread(AdManagerImpl owner, boolean showResultDialog) {
		this.owner = owner;
		this.showResultDialog = showResultDialog;
	}

	@Override
	public void run() {
		owner.loadLocalConfig();
		AdRequester requestor = new AdRequester(owner.context);
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("model_v",
				PreferenceStore.getInstance().getModelVersion(owner.context));
		info.put("orid", "" + System.currentTimeMillis());
		requestor.requestDetail(new ConfigFetchCallback(this), info);
	}


}
