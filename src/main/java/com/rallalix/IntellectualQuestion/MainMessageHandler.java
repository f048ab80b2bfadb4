/*
 * Every message, whatever its what code, first makes the question views visible and then passes
 * the code to the activity's handleHookMessage.
 */
package com.rallalix.IntellectualQuestion;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

	/**
	 * 消息处理类
	 */
	class MainMessageHandler extends Handler {
		final MainActivity activity;
		MainMessageHandler(final MainActivity activity) {
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			activity.setQuestionVisibility(View.VISIBLE);
			Log.d("msg handler get msg :",msg.what+"");
			activity.handleHookMessage(msg.what);
		}
	}
