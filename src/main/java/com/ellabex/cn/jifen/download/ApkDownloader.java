/*
 * Downloads one APK and hands it to the system installer. startDownload creates saveDir and starts
 * a DownloadThread, which writes saveDir+fileName+".tmp" and posts status codes to a
 * DownloadHandler. That handler is tied to the constructing thread's Looper, so the constructor
 * must run on such a thread. On code 2 the handler calls openApk, which renames the file to .apk
 * and opens the install screen. A failure sets progress to -1.
 */
package com.ellabex.cn.jifen.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public final class ApkDownloader {

	private Context context;
	private Handler downloaderhandler;

	private String fileName;
	private String appName;
	private String saveDir;
	private String url;

	File tempFile;
	long downloadedBytes;
	long totalBytes;
	long startTime;
	int progress = 0;
	long now;
	long elapsedSeconds;
	int speedKb = 0;

	public ApkDownloader(Context context, String appName, String saveDir,
			 String fileName,String url) {
		downloaderhandler = new DownloadHandler(this);
		this.context = context;
		this.appName = appName;
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
	}

	final void postStatus(int what) {
		Message msg = new Message();
		msg.what = what;
		downloaderhandler.sendMessage(msg);
	}

	public final boolean startDownload() {
		boolean b;
		String url = this.url;
		// saveDir is joined without a separator, so it needs a trailing one: "/sdcard/dl/" and
		// "game" give "/sdcard/dl/game.tmp".
		String name = saveDir + fileName + ".tmp";
		tempFile = new File(name);
		File localDirs = new File(saveDir);
		localDirs.getAbsolutePath();
		// Returns false, and starts no thread, when the directory is missing and cannot be
		// created.
		if (localDirs.exists() || localDirs.mkdirs()) {
			(new DownloadThread(this, url)).start();
			b = true;
		} else {
			b = false;
		}

		return b;
	}

	public final int getProgress() {
		return this.progress;
	}

	public final int getSpeed() {
		return this.speedKb;
	}

	public final void openApk() {
		progress = 100;
		String absolutepath = this.tempFile.getAbsolutePath();
		if (absolutepath.endsWith(".tmp"))
			absolutepath = absolutepath.substring(0,
					absolutepath.length() - ".tmp".length())
					+ ".apk";
		File apkFile = new File(absolutepath);
		if (tempFile.exists()) {
			tempFile.renameTo(apkFile);
		}
		String filePath = appName;
		String destPath = apkFile.toString();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This flag is required when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri path2 = Uri.parse("file://" + destPath);
		intent.setDataAndType(path2, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public final void markFailed() {
		progress = -1;
	}

}
