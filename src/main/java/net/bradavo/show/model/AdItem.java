package net.bradavo.show.model;

import java.io.Serializable;

/**
 * One offer of the wall, from any source; passed between the screens and the monitor service as
 * the extras "Apps", "App" and "apps".
 */
public class AdItem implements Serializable {
	public String appId;
	public String title;
	public String packageName;
	public String iconUrl;
	public String downloadUrl;
	public String description;
	public String desc;
	public String actionDesc;
	public String ownerId;
	public String hash;
	/** 0 new, 1 downloading, 2 paused, 3 downloaded, 4 installed, 5 opened */
	public int status;
	/** the last action done (curact) */
	public int action;
	/** the source: CavasSdk.lastStatus when it was listed */
	public int type;
	/** the action rewarded: 1 download, 2 install, 3 run, 4 second run */
	public int actionType;
	public int score;
	/** KB */
	public int apkSize;
	public int progress;
	public int flag;
	public int networkId;
	public int serverId;
	public ServerInfo serverInfo;
	public int totalBytes;
	public int doneBytes;
	public double percent;
}
