/*
 * Redraws a visible row's progress for what 1 messages: arg1 is the row tag and obj the AdItem
 * whose totalBytes, doneBytes and percent fill the bar and its "% downloaded" text. Off-screen
 * rows are skipped.
 */
package net.bradavo.show;

import android.os.Handler;
import android.os.Message;

import net.bradavo.show.model.AdItem;

class IconUpdateHandler extends Handler {

	final OfferAdapter adapter;

	IconUpdateHandler(OfferAdapter offeradapter) {
		super();
		adapter = offeradapter;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			ListItemView itemView = (ListItemView) adapter.listView
					.findViewWithTag(msg.arg1);
			AdItem offerItem = (AdItem) msg.obj;
			if (itemView != null) {
				itemView.progressBar.setMax(offerItem.totalBytes);
				itemView.progressBar.setProgress(offerItem.doneBytes);
				itemView.progressText.setText((new StringBuilder(String
						.valueOf(offerItem.percent))).append("% 已下载")
						.toString());
			}
		}
	}
}
