/*
 * Prepares a download for one offer off the UI thread and reports back through
 * activity.statusHandler. The first run for a download URL checks external storage, builds the APK
 * path and registers a new DownloadTask in activity.downloads and activity.downloadQueue; later
 * runs reuse that task. It then reads the saved size and progress, posts a what 2 message so the
 * row shows them, and starts the task only when it is alone in the queue, leaving the rest to
 * DownloadProgressHandler. Each return sets activity.idle and clears running.
 */
package net.bradavo.show;

import android.os.Environment;
import android.os.Message;

import java.io.File;

import net.bradavo.show.core.DeviceInfo;
import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

class DownloadThread2 extends Thread {

	final MainLoadCavasActivity activity;

	public DownloadThread2(MainLoadCavasActivity mainactivity,
			AdItem _offerItem,
			ListItemView _itemView, int _position) {
		activity = mainactivity;
		offerItem = _offerItem;
		itemView = _itemView;
		position = _position;
	}

	public boolean running;
	AdItem offerItem;
	ListItemView itemView;
	private int position;

	{
		running = false;
	}

	public void run() {
		running = true;
		DownloadTask downloadTask = (DownloadTask) activity.downloads
				.get(offerItem.downloadUrl);
		if (downloadTask == null) {
			// "mounted" is Environment.MEDIA_MOUNTED. Without it, or without the app's external
			// files folder, a -1 message with arg2 1 reports missing storage.
			File sdCardDir = activity.activity.getExternalFilesDir(null);
			if (sdCardDir == null || !Environment.getExternalStorageState().equals("mounted")) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = offerItem;
				msg.arg1 = DeviceInfo.toInt(itemView.getTag());
				msg.arg2 = 1;
				activity.statusHandler.sendMessage(msg);
				running = false;
				activity.idle = true;
				return;
			}
			// The APK goes into a cache folder under the external files folder, keyed by this
			// app's package name, and is named by the offer's packageName plus .apk.
			String savePath = new StringBuilder(String.valueOf(
					sdCardDir.getAbsolutePath())).append("/").toString();
			savePath = new StringBuilder(String.valueOf(savePath))
					.append("Mogo/Offer/Cache/").append("/")
					.append(activity.activity.getApplicationContext()
							.getPackageName()).append("/")
					.toString();
			File saveFileDir = new File(savePath);
			if (saveFileDir != null && !saveFileDir.exists()) {
				saveFileDir.mkdirs();
			}
			downloadTask = new DownloadTask(offerItem,
					(new StringBuilder(String.valueOf(savePath)))
							.append(offerItem.packageName).append(".apk")
							.toString(), activity.activity,
					activity.statusHandler);
			downloadTask.setTaskIndex(DeviceInfo
					.toInt(itemView.getTag()));
			activity.downloads.put(offerItem.downloadUrl,
					downloadTask);
			activity.downloadQueue.add(downloadTask);
			Logger2
					.errorMessage("TAG2",
							(new StringBuilder("/")).append(
									itemView.getTag()).toString());
		}
		downloadTask.setTarget(offerItem);
		// A task that is already running needs no restart, so a repeat run returns here without
		// starting threads again.
		if (downloadTask.isRunning()) {
			running = false;
			activity.idle = true;
			return;
		}
		Logger2.errorMessage("start", "/" + "startThread");
		LoadInfo loadInfo = downloadTask.prepareLoadInfo();
		offerItem.totalBytes = loadInfo.getFileSize();
		offerItem.doneBytes = loadInfo.getComplete();
		// Same two-decimal rounding as DownloadProgressHandler: 300 of 1200 bytes gives 2500 / 100
		// = 25.0.
		double percent = Math.round(loadInfo
				 .getComplete()*1.0 / loadInfo.getFileSize() *10000 ) * 1.0 / 100;
		if (percent > 100) {
			percent = 100;
		}
		offerItem.percent = percent;
		int taskIdx = DeviceInfo.toInt(itemView.getTag());
		Message msg = new Message();
		msg.obj = offerItem;
		msg.arg1 = taskIdx;
		msg.arg2 = position;
		msg.what = 2;
		activity.statusHandler.sendMessage(msg);
		// A size of 1 means this task is the only one queued; otherwise it waits until an earlier
		// task finishes or fails.
		if (activity.downloadQueue.size() == 1) {
			DownloadTask dt = (DownloadTask) activity.downloadQueue
					.peek();
			dt.startThreads();
		}
		activity.idle = true;
		running = false;
		return;
	}

}
