package net.bradavo.show;

import android.app.ActivityManager;
import android.content.Intent;

/**
 * Every second, reads the front task's package; when it is in openIntents, the open is recorded
 * once and the entry removed.
 */
class TopActivityWatchThread extends Thread {
	private boolean running = true;

	public TopActivityWatchThread(final MonitorService service) {
		this.service = service;
	}

	@Override
	public void run() {
		this.service.running = true;
		while(this.running) {
			// getRunningTasks(1) returns only the frontmost task.
			String topPkg = this.service.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			if(this.service.openIntents.size() > 0) {
				if(this.service.openIntents.containsKey(topPkg)) {
					this.service.recordOpen(this.service.openIntents.get(topPkg));
					this.service.openIntents.remove(topPkg);
					if(this.service.openIntents.size() <= 0) {
						this.running = false;
						this.service.running = false;
						this.service.openIntents.clear();
						this.service.openIntents = null;
						// The monitor stops only when no installs are pending either; otherwise
						// the install checker keeps going.
						if(this.service.launchIntents == null || this.service.launchIntents.size() <= 0) {
							this.service.checking = false;
							this.service.stopMonitor();
							return;
						} else {
							break;
						}
					}
				}
			} else {
				this.running = false;
				this.service.running = false;
				this.service.openIntents.clear();
				this.service.openIntents = null;
				if(this.service.launchIntents == null || this.service.launchIntents.size() <= 0) {
					this.service.checking = false;
					this.service.stopMonitor();
				}
			}			
			try {
				sleep(1000);
			} catch (InterruptedException e) {

			}			
			// Same 30-minute limit as the install checker, measured from the same packageTime.
			if(System.currentTimeMillis() - this.service.packageTime > 30 * 60 * 1000) {
				this.running = false;
				this.service.running = false;
				this.service.openIntents.clear();
				this.service.openIntents = null;
				if(this.service.launchIntents == null || this.service.launchIntents.size() <= 0) {
					this.service.checking = false;
					this.service.stopMonitor();
				}
				break;
			}
		}
	}

	final MonitorService service;
}
