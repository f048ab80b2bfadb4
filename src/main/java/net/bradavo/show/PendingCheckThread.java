package net.bradavo.show;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.bradavo.show.core.DeviceInfo;

// 检查待安装的应用是否已安装
class PendingCheckThread extends Thread {
	private boolean running = true;

	PendingCheckThread(final MonitorService service) {
		this.service = service;
	}

	@Override
	public void run() {
		this.service.checking = true;
		while(this.running) {
			if(this.service.launchIntents != null && this.service.launchIntents.size() > 0) {
				Iterator<Map.Entry<String, Intent>> iter = this.service.launchIntents.entrySet().iterator();
				// Keys are collected first and removed after the loop, because removing during
				// entry iteration throws ConcurrentModificationException.
				List toBeRemoved = new ArrayList();
				while(iter.hasNext()) {
					Map.Entry<String, Intent> entry = iter.next();
					if(DeviceInfo.isPackageInstalled(this.service, entry.getKey())) {
						toBeRemoved.add(entry.getKey());
						if(this.service.openIntents == null) this.service.openIntents = new HashMap<String, Intent>();
						this.service.openIntents.put(entry.getKey(), entry.getValue());
						this.service.reportPackage(entry.getKey());
						if(!this.service.running) {
							// The open watcher is started only when the service is not already
							// marked as running one.
							new TopActivityWatchThread(this.service).start();
						}
					}
				}
				if(toBeRemoved.size() > 0) {
					for(int i = 0; i < toBeRemoved.size(); i++) this.service.launchIntents.remove(toBeRemoved.get(i));
				}
				// Once nothing is pending, launchIntents is nulled so other code can treat null as
				// "no pending installs".
				if(this.service.launchIntents.size() <= 0) {
					this.running = false;
					this.service.checking = false;
					this.service.launchIntents.clear();
					this.service.launchIntents = null;
				}
			} else { this.running = false; this.service.checking = false; }
			try { 
				sleep(1000);
			} catch (InterruptedException e) {
				
			}
			// 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes since packageTime.
			if(System.currentTimeMillis() - this.service.packageTime > 30 * 60 * 1000) {
				this.running = false;
				this.service.checking = false;
				this.service.launchIntents = null;
				break;
			}
		}
	}

	final MonitorService service;
}
