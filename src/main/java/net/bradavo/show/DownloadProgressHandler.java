/*
 * Applies download events to the offer list on this Handler's thread. Each message carries its
 * AdItem in obj and picks a case by what: 3 is completion, 2 the row's starting progress, 1 a
 * progress update and -1 a failure. Completion and failure keep activity.downloads and
 * activity.downloadQueue in step and start the next queued task. Rows are found by their tag,
 * position * 10000, and may be off screen, so each view update checks for null.
 */
package net.bradavo.show;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

class DownloadProgressHandler extends Handler {
	
	final MainLoadCavasActivity activity;

	DownloadProgressHandler(MainLoadCavasActivity offerlistactivity) {
		super();
		activity = offerlistactivity;
	}

	public void handleMessage(Message msg) {
		// Completion, with arg2 as the row tag: the record is deleted and the task reset before it
		// leaves the map, so DownloadThread2 would build a new task for that URL later.
		if (msg.what == 3) {
			AdItem item = (AdItem) msg.obj;
			String downloadUrl=item.downloadUrl;
			int taskIndex = msg.arg2;
			DownloadTask dt=activity.downloads.get(downloadUrl);
			Logger2.errorMessage("xxxxxxxxxxxxxxxxxxxxxxxx/"+dt);
			if(dt!=null){
				dt.deleteRecord(downloadUrl);
				dt.reset();
			}
			activity.downloads.remove(downloadUrl);
			// Drops the queue head, taken to be the finished task since only the head is started
			// here and in DownloadThread2, then starts the next waiting task.
			activity.downloadQueue.poll();
			DownloadTask topDT = activity.downloadQueue.peek();
			if (topDT != null) {
				topDT.startThreads();
			}
			item.status = 3;
			ListItemView itemView = (ListItemView) activity.listView
					.findViewWithTag(taskIndex);
			if (itemView != null) {
				itemView.progressBar.setVisibility(View.GONE);
				itemView.progressText.setVisibility(View.GONE);
				itemView.textContainer.setVisibility(View.VISIBLE);
				itemView.actionButton
						.setBackgroundDrawable(activity.installIcon);
			}
			activity.installApp(item, itemView);
		} else if (msg.what == 2) {
			AdItem offerItem = (AdItem) msg.obj;
			int taskIndex = msg.arg1;
			ListItemView itemView = (ListItemView) activity.listView
					.findViewWithTag(taskIndex);
			if (itemView != null) {
				itemView.progressBar.setVisibility(View.VISIBLE);
				itemView.progressText.setVisibility(View.VISIBLE);
				itemView.textContainer.setVisibility(View.GONE);
				ProgressBar pb = itemView.progressBar;
				pb.setMax(offerItem.totalBytes);
				pb.setProgress(offerItem.doneBytes);
				itemView.progressText.setText((new StringBuilder(
						String.valueOf(offerItem.percent))).append("% 已下载")
						.toString());
			}
		} else if (msg.what == 1) {
			AdItem offerItem = (AdItem) msg.obj;
			String downloadUrl=offerItem.downloadUrl;
			// Progress, with arg1 as bytes done and arg2 as the row tag; doneBytes and percent
			// change only while the row is visible and the task is still registered.
			int completed = msg.arg1;
			int taskIndex = msg.arg2;
			ListItemView itemView = (ListItemView) activity.listView
					.findViewWithTag(taskIndex);
			if (itemView != null) {
				DownloadTask dt=activity.downloads.get(downloadUrl);
				if(dt!=null){
					// The thread sends the bytes done; the size was read before the download began.
					offerItem.doneBytes=completed;
					// Rounds to two decimals: 1234 of 5000 bytes gives 2468 / 100 = 24.68. A total
					// of 0 makes the quotient infinite or NaN, ending as 100 after the clamp or as
					// 0.
					double percent=Math.round(offerItem.doneBytes*1.0/offerItem.totalBytes*10000)*1.0/100;
					if (percent > 100) {
						percent = 100;
					}		
					offerItem.percent=percent;
					ProgressBar pb = itemView.progressBar;
					if (pb != null) {
						pb.setMax(offerItem.totalBytes);
						pb.setProgress(offerItem.doneBytes);
					}
					int doneSize=offerItem.doneBytes;
					int totalSize = offerItem.totalBytes;
					TextView tv = itemView.progressText;
					if (tv != null && pb != null) {
						itemView.progressText.setText(
								(new StringBuilder(String
										.valueOf(percent))).append("% 已下载")
										.toString());
					}
				}
			}
		} else if (msg.what == -1) {
			// Failure, with arg1 as the row tag; arg2 1 means storage was unavailable and any
			// other value a general failure.
			int code = msg.arg2;
			if (code == 1) {
				Toast.makeText(activity.activity, "您没有安装SD卡, 无法下载", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity.activity, "下载失败", Toast.LENGTH_SHORT)
						.show();
			}
			AdItem item = (AdItem) msg.obj;
			DownloadTask dt=activity.downloads.get(item.downloadUrl);
			if(dt!=null){
				dt.getTempFile().delete();
				dt.deleteRecord(item.downloadUrl);
				dt.reset();
				// The next task starts only when the failed one was the head; removing a waiting
				// task leaves the current download alone.
				boolean wasHead = activity.downloadQueue.peek() == dt;
				activity.downloadQueue.remove(dt);
				if (wasHead) {
					DownloadTask nextDT = activity.downloadQueue.peek();
					if (nextDT != null) {
						nextDT.startThreads();
					}
				}
			}
			activity.downloads.remove(item.downloadUrl);
			item.status = 0;
			int taskIndex = msg.arg1;
			ListItemView itemView = (ListItemView) activity.listView
					.findViewWithTag(taskIndex);
			if (itemView != null) {
				itemView.progressBar.setVisibility(View.GONE);
				itemView.progressText.setVisibility(View.GONE);
				itemView.textContainer.setVisibility(View.VISIBLE);
				itemView.actionButton
						.setBackgroundDrawable(activity.downloadIcon);
			}
		}
	}
}
