/*
 * Downloads one byte range of a DownloadTask's file with an HTTP Range request, writing into the
 * task's temporary file at the matching offset and saving progress after every chunk. It reports
 * to the task's handler with message codes: 1 for progress, 3 for completion and -1 for failure.
 */
package net.bradavo.show;

import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import net.bradavo.show.core.Logger2;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DownloadThread extends Thread {
	private int threadId;
	private int startPos;
	private int endPos;
	private int compeleteSize;
	private String url;
	final DownloadTask task;

	public DownloadThread(DownloadTask task, int threadId, int startPos, int endPos, int compeleteSize, String url) {
		super();
		this.task = task;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
	}

	@Override
	public void run() {
		HttpGet request = null;
		HttpResponse response = null;
		HttpClient client = null;
		RandomAccessFile tmpAccessFile = null;
		InputStream input = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);
			client = new DefaultHttpClient(params);
			request = new HttpGet(task.url);
			// Resumes after the bytes already done: startPos 0, compeleteSize 4096 and endPos 9999
			// give bytes=4096-9999.
			String range = "bytes=" + (startPos + compeleteSize) + "-" + endPos;
			request.setHeader("Range", range);
			response = client.execute(request);
			tmpAccessFile = new RandomAccessFile(task.tempFileName, "rwd");
			tmpAccessFile.seek(startPos + compeleteSize);
			Logger2.errorMessage("response.getStatusLine().getStatusCode()", "/" + response.getStatusLine().getStatusCode());
			int status = response.getStatusLine().getStatusCode();
			// Anything other than 206 Partial Content means the range was not honoured, so the
			// thread reports failure, with the task index in arg1, and writes nothing.
			if(status != 206) {
				Message msg = Message.obtain();
				msg.what = -1;
				msg.obj = task.target;
				msg.arg1 = task.taskIndex;
				task.handler.sendMessage(msg);
				return;
			}
			input = response.getEntity().getContent();
			int nRead = 0;
			byte[] buffer = new byte[4096];
			int progress = 0;
			while((progress = input.read(buffer)) != -1) {
				// 3: the task was stopped
				if(task.state == 3) {
					break;
				}
				Logger2.errorMessage("xxx","/" + threadId + "/" + progress + "/" + url);
				tmpAccessFile.write(buffer, 0, progress);
				compeleteSize = compeleteSize + progress;
				// Progress is stored after every chunk, so a stopped or failed download can resume
				// from the last written byte.
				task.dbHelper.updateProgress(threadId, compeleteSize, url);
				nRead++;
				// A progress message goes out every tenth chunk, at most 40 KB with this buffer;
				// here the task index is in arg2, not arg1.
				if(nRead % 10 == 0) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = task.target;
					msg.arg1 = compeleteSize;
					msg.arg2 = task.taskIndex;
					task.handler.sendMessage(msg);
					nRead = 0;
				}
			}
			// Only a full read to the end of the stream reaches here with -1; a stop leaves the
			// last chunk's count, so the temp file keeps its name.
			if(progress == -1) {
				File temp = new File(task.tempFileName);
				temp.renameTo(new File(task.fileName));
				// If the rename failed, the temporary file still exists and is deleted.
				if(temp != null && temp.exists()) {
					temp.delete();
				}
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = task.target;
				msg.arg2 = task.taskIndex;
				task.handler.sendMessage(msg);
			}
		} catch(Exception e) {
			// Failures are counted across the task's threads; only when the count reaches
			// threadCount does the task go back to idle and report failure once.
			task.finishedCount++;
			if(task.finishedCount >= task.threadCount) {
				// back to idle
				task.state = 1;
				Message msg = Message.obtain();
				msg.what = -1;
				msg.obj = task.target;
				msg.arg1 = task.taskIndex;
				task.handler.sendMessage(msg);
			}
			e.printStackTrace();
		} finally {
			try {
				if(input != null) {
					input.close();
				}
				if(tmpAccessFile != null) {
					tmpAccessFile.close();
				}
				if(client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
