/*
 * Holds what DownloadTask reports after preparing a download: the total size in bytes, the bytes
 * already done, and the URL that keys its saved segments.
 */
package net.bradavo.show;

public class LoadInfo {
	public int fileSize;
	/**
	 * Zero for a fresh download; for a resumed one, the sum of the saved segment progress.
	 */
	private int complete;
	private String urlString;

	public LoadInfo() {

	}

	public LoadInfo(int fileSize, int complete, String urlString) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlString = urlString;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getUrlString() {
		return urlString;
	}

	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete + ", urlstring=" + urlString + "]";
	}
}
