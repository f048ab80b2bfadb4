/*
 * Fetches the APK URL on a background thread and streams it into the downloader's temp file,
 * updating the shared byte counts and speed. It posts 0 at start, 1 after each chunk and 2 once
 * every stream is closed. A missing length or an I/O error calls markFailed directly from this
 * thread instead.
 */
package com.ellabex.cn.jifen.download;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

final class DownloadThread extends Thread {

	private final String url;
	private ApkDownloader owner;

	DownloadThread(ApkDownloader download, String url) {
		owner = download;
		this.url = url;
	}

	public final void run() {
		try {
			URL u = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) u
					.openConnection();
			urlConnection.setConnectTimeout(5 * 1000);
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Accept-Language", "zh-CN");
			urlConnection.setRequestProperty("Referer", u.toString());
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.connect();
			owner.totalBytes = urlConnection.getContentLength();
			InputStream inStream = urlConnection.getInputStream();
			// A length of zero or less, including -1 for an unknown length, counts as failure, and
			// no file is written.
			if ((owner.totalBytes > 0) && (inStream != null)) {
				FileOutputStream fos = new FileOutputStream(owner.tempFile);
				BufferedInputStream bis = new BufferedInputStream(inStream);
				BufferedOutputStream bos = new BufferedOutputStream(fos);

				byte[] buffer = new byte[16348];
				int len;
				owner.startTime = System.currentTimeMillis();
				owner.downloadedBytes = 0;
				owner.postStatus(0);
				try {
					while ((len = bis.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
						owner.downloadedBytes += len;
						owner.now = System.currentTimeMillis();
						// Elapsed time is floored to whole seconds and raised to 1 under a second.
						// Example: 3145728 bytes after 3 s gives 1024 KB/s.
						owner.elapsedSeconds = (int) ((owner.now - owner.startTime) / 1000);
						if (owner.elapsedSeconds == 0) {
							owner.elapsedSeconds = 1;
						}
						owner.speedKb = (int) (owner.downloadedBytes
								/ owner.elapsedSeconds / 1024);
						owner.postStatus(1);
					}
				} finally {
					// The nested finally blocks let each later close and the disconnect run even
					// when an earlier close throws.
					try {
						bos.close();
						fos.close();
					} finally {
						try {
							bis.close();
							inStream.close();
						} finally {
							urlConnection.disconnect();
						}
					}
				}

				// This is reached only when the loop and the closes finish without an exception; a
				// read failure goes to markFailed instead.
				owner.postStatus(2);
			} else {
				if (inStream != null) {
					inStream.close();
				}
				urlConnection.disconnect();
				owner.markFailed();
			}
		} catch (ClientProtocolException e) {
			owner.markFailed();
		} catch (IOException e) {
			owner.markFailed();
		}
	}

}
