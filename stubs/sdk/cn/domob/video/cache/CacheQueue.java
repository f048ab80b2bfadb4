package cn.domob.video.cache;

/**
 * Stand-in for the domob video SDK's cache queue entry (the SDK can't be had): one resource to
 * cache, with the group, resource id and report address its events go to.
 */
public class CacheQueue {

	public String groupId;
	public String resId;
	public String reportUrl;

	CacheQueue(String groupId, String resId, String reportUrl) {
		this.groupId = groupId;
		this.resId = resId;
		this.reportUrl = reportUrl;
	}
}
