/*
 * Handles the no-video dialog's 确定 button. When the task was built with openAddWall, it asks for
 * the wall again with the manager's current listener, subject to the usual throttle.
 */
package cn.domob.data;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final ShowNoVideoAlertTask task;

	ConfirmClickListener(ShowNoVideoAlertTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (task.openAddWall) {
			task.manager.requestAddWall(task.manager.addWallListener);
		}
	}

}
