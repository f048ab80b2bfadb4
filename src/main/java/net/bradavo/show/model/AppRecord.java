/*
 * Serializable holder for one app entry; callers set and read its public fields directly.
 */
package net.bradavo.show.model;

import java.io.Serializable;

public class AppRecord implements Serializable{
	public String appId;
	public int score;
	public int networkId;
	public String appName;
	public float size;
	public int action;
	public String url;
	public int serverId;
}
