/*
 * Builds the full-screen translucent wall dialog on the UI thread and stores the view and dialog
 * in the manager so closeAddWall can reach them. addWallReady is reset only after show.
 */
package cn.domob.data;

import android.app.Dialog;

class ShowTranslucentDialogTask implements Runnable {

	final AdManagerImpl manager;

	ShowTranslucentDialogTask(AdManagerImpl manager) {
		this.manager = manager;
	}

	public void run() {
		manager.contentView = new AddWallView(manager.context, manager);
		manager.dialog = new Dialog(manager.context,
				android.R.style.Theme_Translucent_NoTitleBar);
		manager.dialog.setContentView(manager.contentView);
		manager.contentView.init();
		manager.dialog.show();
		manager.addWallReady = true;
	}

}
