/*
 * Holds four ad settings as plain strings, filled by XMLUtilsShareText from the same-named
 * children of a message element.
 */
package com.rallalix.IntellectualQuestion.parser;

/**
 * Each field is a String with a setter that takes a String, because readXML looks up every setter
 * by field name with a String parameter.
 */
public class ApplistShareTextMessage {
	private String adNumber; //广告内容
	private String isAdHide; //是否显示广告
	private String splashEnable; //闪屏开启
	private String banner_hide; //banner广告
	
	
	public String getAdNumber() {
		return adNumber;
	}
	public void setAdNumber(String adNumber) {
		this.adNumber = adNumber;
	}
	public String getIsAdHide() {
		return isAdHide;
	}
	public void setIsAdHide(String isAdHide) {
		this.isAdHide = isAdHide;
	}
	public String getSplashEnable() {
		return splashEnable;
	}
	public void setSplashEnable(String splashEnable) {
		this.splashEnable = splashEnable;
	}
	public String getBanner_hide() {
		return banner_hide;
	}
	public void setBanner_hide(String banner_hide) {
		this.banner_hide = banner_hide;
	}
	
	 
	
	
}
