package com.ellabex.cn.adview;

final class AdTrackingTask implements Runnable {
	private JFQ adViewHolder;

	AdTrackingTask(JFQ adViewHolder) {
		this.adViewHolder = adViewHolder;
	}

	@Override
	public final void run() {
		// Holds the JFQ only to call host.reload() when this is run.
		adViewHolder.host.reload();
	}
}
