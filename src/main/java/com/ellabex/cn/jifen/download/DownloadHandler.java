/*
 * Applies download status codes on the downloader's handler thread. Codes 0 and 1 recompute
 * percent progress, -1 marks failure and 2 opens the finished APK. Exceptions are logged.
 */
package com.ellabex.cn.jifen.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class DownloadHandler extends Handler {


	private ApkDownloader owner;

	DownloadHandler(ApkDownloader download) {
		owner = download;
	}


	public final void handleMessage(Message msg) {
		try {

			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
				case 1:
					// Example: 512000 of 2048000 bytes gives 25. totalBytes is positive here
					// because the thread posts these codes only after checking it.
					owner.progress = (int) (owner.downloadedBytes * 100 / owner.totalBytes);
					break;
				case -1:

					Bundle b = msg.getData();
					String error = b.getString("error");
					owner.markFailed();
					break;
				case 2:
					owner.openApk();
					break;
				}
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			Log.e("DownloadHandler", "handleMessage failed", e);
		}
	}

}
