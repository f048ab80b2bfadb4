/*
 * Runs on the UI thread to show the no-video alert with message, the unit name, in its text, and
 * keeps the dialog in manager.noVideoDialog. openAddWall tells the 确定 handler whether to reopen
 * the wall.
 */
package cn.domob.data;

import android.app.AlertDialog;

class ShowNoVideoAlertTask implements Runnable {
	
	final AdManagerImpl manager;
	final String message;
	final boolean openAddWall;

	ShowNoVideoAlertTask(AdManagerImpl manager, String message, boolean openAddWall) {
		this.manager = manager;
		this.message = message;
		this.openAddWall = openAddWall;
	}

	@Override
	public void run() {
		manager.noVideoDialog = new AlertDialog.Builder(manager.context)
		.setMessage(String.format("现在没有视频啦，去免费获取更多%s？", message))
		.setNegativeButton("确定", new ConfirmClickListener(this))
		.setPositiveButton("取消", new CancelClickListener(this))
		.show();
	}

}
