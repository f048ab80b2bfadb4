/*
 * Callbacks through which the question-loading tasks report load results, errors and cursor moves.
 */
package com.rallalix.IntellectualQuestion;

/**
 * 习题加载状态监听接口
 */
public interface QuestionLoadListener {
	/**
	 * completed
	 */
	void onLoaded();

	void onCursorMoved(int cursor);

	void onLoadFailed();

	void onLoadError(int offset);

	void onStatusChanged(int newStatus);
	
	void onProgress(int offset);

}
