/*
 * Dialog base class whose constructors pass straight through to Dialog; its only added behavior
 * runs when the dialog starts.
 */
package com.rallalix.IntellectualQuestion.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rallalix.IntellectualQuestion.MainApp;

public class AbstractDialog extends Dialog{

	public AbstractDialog(Context context) {
		super(context);
	}

	public AbstractDialog(Context context, int theme) {
		super(context, theme);
	}

	public AbstractDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// This runs after super.onStart on each start, so the MainApp timer is stopped whenever
		// any subclass dialog is shown.
		MainApp.getInstance().stopActivityTransitionTimer();
	}

}
