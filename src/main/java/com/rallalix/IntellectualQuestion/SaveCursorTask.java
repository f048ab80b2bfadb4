/*
 * Writes the manager's cursor and last question id into the app-name SharedPreferences under the
 * keys that QuestionManager.init reads back. saveCursor runs this task on a new thread.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存游标
 */
class SaveCursorTask implements Runnable {

	final QuestionManager manager;
	
	SaveCursorTask(QuestionManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		SharedPreferences sharedPref = manager.context
				.getSharedPreferences(
						manager.context.getResources().getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();

		// The values are read when the task runs, so they can include changes made after
		// saveCursor was called.
		editor.putInt(QuestionManager.CURSOR_KEY, manager.cursor);
		editor.putInt(QuestionManager.LAST_ID_KEY, manager.lastQuestionId);
		editor.commit();
		
	}

}
