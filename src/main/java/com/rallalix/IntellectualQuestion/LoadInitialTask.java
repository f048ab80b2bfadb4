/*
 * Fills the manager's questions by trying memory, then the local cache, then the server, and stops
 * at the first source that succeeds. The result goes to manager.listener as onLoaded or
 * onLoadFailed, on this worker thread.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;

/**
 * 加载初始化任务：依次尝试内存、本地缓存、服务器
 */
class LoadInitialTask implements Runnable {

	final QuestionManager manager;

	LoadInitialTask(QuestionManager questionManager) {
		this.manager = questionManager;
	}

	private int loadInitial() {
		int memory = manager.loadFromMemory();
		boolean isSuc1 = false;
		boolean isSuc2 = false;
		if (memory == 1) {
			isSuc1 = true;
		}

		// The cache is tried only when memory is empty, and loadFromCache2 appends to the list.
		if (!isSuc1 && manager.loadFromCache2() == 1) {
			isSuc2 = true;
		}
		// A server result of -1 or 5 counts as failure.
		if (!isSuc1 && !isSuc2 && manager.loadFromServer2() == 1) {
			return 1;
		}
		boolean result = isSuc1 || isSuc2;
		if (result) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public void run() {
		if (loadInitial() == 1) {
			Log.d(QuestionManager.TAG, "first()#success,questions.size()= " + manager.questions.size()
					+ "cursor=" + manager.cursor);
			manager.listener.onLoaded();

		} else {
			manager.listener.onLoadFailed();

			Log.d(QuestionManager.TAG, "first()#failed questions.size()" + manager.questions.size()
					+ "cursor=" + manager.cursor);
		}
		
	}

}
