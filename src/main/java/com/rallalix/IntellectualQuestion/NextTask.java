/*
 * Moves the manager's cursor forward one question on a worker thread. At the last question it
 * first fetches more from the server. A result of -1 or 5 goes to onLoadError and leaves the
 * cursor where it was. On success the cursor is saved and onCursorMoved(0) is called.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;

/**
 * 下一道题
 */
class NextTask implements Runnable {

	final QuestionManager manager;
	
	NextTask(QuestionManager questionManager){
		this.manager = questionManager;
	}
	
	@Override
	public void run() {
		// For example, with size 10 and cursor 9, a download runs first, and a result of 1 grows
		// the list so that cursor 10 is valid.
		if (manager.cursor == manager.questions.size() - 1) {
			// 如果在游标列表最后，从网络下载题目
			int loadResult = manager.loadFromServer2();
			if (loadResult == -1) {
				// 网络上也没有
				manager.listener.onLoadError(-1);
				Log.d(QuestionManager.TAG,
						"next()#next is failed curosr is" + manager.cursor
								+ " size is " + manager.questions.size());
				return;
			} else if (loadResult == 5 ) {
			
				manager.listener.onLoadError(5);
				Log.d(QuestionManager.TAG,
						"next()#next is failed curosr is" + manager.cursor
								+ " size is " + manager.questions.size());
				return;
			}
		}
		manager.cursor++;
		manager.saveCursor();
		Log.d(QuestionManager.TAG, "next()#next is success curosr is" + manager.cursor
				+ " size is " + manager.questions.size() + "questionload is null ? "
				+ manager.listener.getClass());
		manager.listener.onCursorMoved(0);
		
	}

}
