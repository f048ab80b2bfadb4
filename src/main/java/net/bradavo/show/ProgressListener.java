package net.bradavo.show;

/**
 * Callback that ProgressView fires each time progress is set at or above max.
 */
public interface ProgressListener {
	public void onComplete();
}
