/*
 * Receives the config reply for ConfigFetchThread. On success it applies the config with reporting
 * enabled. On success and on failure alike, it then shows the wall dialog or requests offer data,
 * depending on the thread's flag.
 */
package cn.domob.data;

class ConfigFetchCallback implements DetailListener {
	
	final ConfigFetchThread thread;

	ConfigFetchCallback(ConfigFetchThread thread) {
		this.thread = thread;
	}
	
	@Override
	public void onDetailLoaded(DetailResponse configResponse) {
		thread.owner.handleConfig(configResponse, true);
		if (thread.showResultDialog) {
			thread.owner.showTranslucentDialog();
		} else {
			thread.owner.requestOfferWall();
		}
	}

	@Override
	public void onError(OErrorInfo error) {
		if (thread.showResultDialog) {
			thread.owner.showTranslucentDialog();
		} else {
			// offer墙的请求回复
			thread.owner.requestOfferWall();
		}
		AdManagerImpl.log.info("ConfigResponse:" + error.toString());
	}

}
