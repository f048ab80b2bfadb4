/*
 * Retries a failed offer request when the status text is tapped: if showRefresh is set, it shows
 * the spinner, hides the list and text, and calls taskManager.startOffer; otherwise the tap is
 * ignored.
 */
package net.bradavo.show;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final OfferListHandler handler;
	private final boolean showRefresh;

	RetryClickListener(OfferListHandler offerlisthandler, boolean showRefresh) {
		handler = offerlisthandler;
		this.showRefresh = showRefresh;
	}

	public void onClick(View view) {
		if (showRefresh) {
			handler.activity.layout.progressBar.setVisibility(View.VISIBLE);
			handler.activity.layout.listView.setVisibility(View.GONE);
			handler.activity.layout.statusText.setVisibility(View.GONE);
			handler.activity.taskManager.startOffer();
		}
	}
}
