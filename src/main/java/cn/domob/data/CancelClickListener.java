/*
 * Click handler for the no-video dialog's 取消 button. It does nothing, and AlertDialog dismisses
 * the dialog itself.
 */
package cn.domob.data;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ShowNoVideoAlertTask task;

	CancelClickListener(ShowNoVideoAlertTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
