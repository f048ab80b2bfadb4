package net.bradavo.show;

/**
 * One range of a download, as a row of download_info.
 */
public class DownloadThreadInfo {
	private int threadId;
	private int startPos;
	private int endPos;
	private int completeSize;
	private int maxSize;
	private String url;

	public DownloadThreadInfo(int threadId, int startPos, int endPos, int completeSize, int maxSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.maxSize = maxSize;
		this.url = url;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public String getUrl() {
		return url;
	}
}
