package net.bradavo.show;

import android.os.Message;

import java.util.List;

import net.bradavo.show.model.AdItem;

/**
 * Reads the saved progress of a paused download and shows it on the item's row.
 */
class ContinueRunnable implements Runnable {
	final OfferAdapter adapter;
	final int rowTag;
	final AdItem item;

	ContinueRunnable(OfferAdapter adapter, int rowTag, AdItem item) {
		this.adapter = adapter;
		this.rowTag = rowTag;
		this.item = item;
	}

	public void run() {
		List<DownloadThreadInfo> segments = new DownloadDao(adapter.context).queryByUrl(item.downloadUrl);
		int total = 0;
		int done = 0;
		for (DownloadThreadInfo info : segments) {
			total += info.getEndPos() - info.getStartPos() + 1;
			done += info.getCompleteSize();
		}
		item.totalBytes = total;
		item.doneBytes = done;
		item.percent = total <= 0 ? 0 : Math.min(100, Math.round(done * 1.0 / total * 10000) * 1.0 / 100);
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = rowTag;
		msg.obj = item;
		adapter.iconHandler.sendMessage(msg);
	}
}
