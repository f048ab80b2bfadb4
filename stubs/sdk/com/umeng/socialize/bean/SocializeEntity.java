package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK: the shared item a post listener is told about. */
public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
