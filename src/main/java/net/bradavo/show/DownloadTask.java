/*
 * Manages one download of an ad item's file into a temporary file split into byte segments, which
 * DownloadThread instances fetch in parallel. prepareLoadInfo must run before startThreads: it
 * follows redirects to learn the final URL and length, then either reloads saved segment progress
 * from DownloadDao or creates fresh segments. The threads read the shared state, url, handler,
 * target and taskIndex fields and report progress to the handler.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

public class DownloadTask {
	/**
	 * DownloadThread compares state against the literals 1 and 3, so these values must stay in
	 * step with it.
	 */
	private static final int STATE_IDLE = 1;
	private static final int STATE_RUNNING = 2;
	private static final int STATE_STOPPED = 3;
	int threadCount = 1;
	int state = STATE_IDLE;
	/**
	 * Starts as the item's download URL and is replaced by each redirect target; threads download
	 * from it, while originalUrl stays the database key.
	 */
	public String url;
	private String originalUrl;
	private int fileLength;
	private List<DownloadThreadInfo> segments;
	DownloadDao dbHelper;
	String fileName;
	String tempFileName;
	int taskIndex;
	int finishedCount = 0;
	AdItem target;
	Handler handler;

	public DownloadTask(AdItem target,String fileName,Context context,Handler handler) {
		finishedCount = 0;
		Logger2.errorMessage("lofile", "/" + fileName);
		this.target = target;
		this.originalUrl = target.downloadUrl;
		this.url = target.downloadUrl;
		this.fileName = fileName;
		this.tempFileName = fileName + ".tmp";
		this.handler = handler;
		dbHelper = new DownloadDao(context);
	}

	private boolean isNewUrl(String url) {
		return !dbHelper.exists(url);
	}

	/**
	 * Follows 302 redirects of the download url and reads the content length.
	 */
	private void probeLength() {
		HttpURLConnection conn = null;
		try {
			boolean first = true;
			boolean redirect = true;
			URL u;
			// Loops until a non-302 response; each redirect reconnects to the Location stored in
			// url, and only the final connection's content length is kept.
			while (redirect) {
				if(first) {
					u = new URL(originalUrl);
					first = false;
				} else {
					u = new URL(url);
				}
				conn = (HttpURLConnection) u.openConnection();
				conn.setReadTimeout(30000);
				conn.setConnectTimeout(30000);
				conn.setRequestMethod("GET");
				conn.setInstanceFollowRedirects(false);
				int status = conn.getResponseCode();
				Logger2.verbose("offer", ">>>>>>>>>>" + status);
				if(status == 302 ) {
					url = conn.getHeaderField("Location");
					Logger2.verbose("offer", ">>>>>2url>" + originalUrl);
					conn.disconnect();
					conn = null;
					redirect = true;
					continue;
				}
				redirect = false;
			}
			fileLength = conn.getContentLength();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(conn != null) {
				conn.disconnect();
			}
		}

	}
	
	public File getTempFile() {
		return new File(tempFileName);
	}

	public void setTaskIndex(int index) {
		taskIndex = index;
	}

	public void deleteRecord(String url) {
		Logger2.errorMessage("delete", "." +  url);
		dbHelper.deleteByUrl(url);
	}

	public void setTarget(AdItem target) {
		this.target = target;
	}

	public boolean isRunning() {
		return(state == STATE_RUNNING);
	}

	public LoadInfo prepareLoadInfo() {
		this.probeLength();
		boolean isFirst = isNewUrl(originalUrl);
		if(!isFirst) {
			segments = dbHelper.queryByUrl(originalUrl);
			Logger2.errorMessage("TAG","not isFirst size=" + segments.size());
			int complete = 0;
			int fileLength = 0;
			for(int i = 0; i < segments.size(); i++) {
				DownloadThreadInfo p = segments.get(i);
				complete = complete + p.getCompleteSize();
				// Segment ends are inclusive, so a segment from 0 to 999 counts 1000 bytes toward
				// the total.
				fileLength = fileLength + (p.getEndPos() - p.getStartPos()) + 1;
			}
			//得不到有效的结束点
			if(fileLength <= 0) {
			   // Stale records are dropped before new segments replace them.
			   deleteRecord(originalUrl);
			   return createSegments();
			} else {
			   return(new LoadInfo(fileLength, complete, originalUrl));			
			}
		} else {
			return createSegments();
		}
	}

	public LoadInfo createSegments() {
		allocateFile();
		// Example with threadCount 3 and fileLength 10: size is 3, giving segments 0-2 and 3-5,
		// and the last one, 6-9, takes the remainder; with the default count of 1 the loop is
		// skipped and one segment covers the whole file.
		int size = fileLength / threadCount;
		segments = new ArrayList<DownloadThreadInfo>();
		for(int i = 0; i < threadCount - 1; i++) {
			int startPos = i * size;
			int endPos = (i + 1) * size - 1;
			DownloadThreadInfo p = new DownloadThreadInfo(i,startPos, endPos, 0, fileLength,originalUrl);
			segments.add(p);
		}
		DownloadThreadInfo p = new DownloadThreadInfo(threadCount - 1, (threadCount - 1) * size, fileLength - 1, 0, fileLength,originalUrl);
		segments.add(p);
		// Segments are saved with zero progress so that a later prepareLoadInfo can resume them.
		dbHelper.insertAll(segments);
		return(new LoadInfo(fileLength, 0, originalUrl));
	}

	public void allocateFile() {
		try {
			File file = new File(tempFileName);
			if(!file.exists()) {
				file.createNewFile();
			}
			// The temporary file is sized to the full length up front so each thread can seek to
			// its own offset and write there.
			RandomAccessFile tmpAccessFile = new RandomAccessFile(file, "rwd");
			try {
				tmpAccessFile.setLength(fileLength);
			} finally {
				tmpAccessFile.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void startThreads() {
		if(segments != null) {
		   Logger2.errorMessage("start", "///" + state);
		   // This guard keeps a second call from starting another set of threads over the same
		   // segments.
		   if(state == STATE_RUNNING) {
			  return;
		   }
		   state = STATE_RUNNING;
		   Logger2.errorMessage("start", "///");
		   for(int i = 0; i < segments.size(); i++) {
			   DownloadThreadInfo p = segments.get(i);
			   DownloadThread thread = new DownloadThread(this, p.getThreadId(), p.getStartPos(), p.getEndPos(), p.getCompleteSize(), p.getUrl());
			   thread.start();
		   }
		}
	}

	public void stop() {
		// Threads check this between reads and stop writing without renaming the temp file; their
		// saved progress lets a later run resume.
		state = STATE_STOPPED;
	}

	public void reset() {
		state = STATE_IDLE;
	}
}
