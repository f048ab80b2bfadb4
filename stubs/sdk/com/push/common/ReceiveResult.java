package com.push.common;

/** Stand-in for the push SDK's received message. */
public class ReceiveResult {
	public String content;
	public String title;
}
