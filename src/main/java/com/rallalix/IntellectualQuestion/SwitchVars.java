/*
 * Holds compile-time constants: the selected app variant, and flags for Baidu ads and logcat
 * output.
 */
package com.rallalix.IntellectualQuestion;

public class SwitchVars {

	public enum Selector {
		IntellectualQusetion,

	}

	public final static Selector appid = Selector.IntellectualQusetion;

	// 是否启用百度广告
	public final static boolean enableAdsOfBaidu = false;

	// 是否启用logcat信息
	public final static boolean enableLogcat = false;

}
