/*
 * Base for building request URLs: subclasses supply the trailing query fragment through
 * addAccurate, and createUrl places it after the shared appname, os and version parameters.
 */
package com.rallalix.IntellectualQuestion.comment;

/**
 * URL工具类 拼接用的是Stringbuilder
 * 
 */
public abstract class URLManager {
	private static final String TAG = "URLManager";

	private String urlPath;// URL路径
	private String appname;// 应用名
	private String os;
	private String version;

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public abstract String addAccurate();

	/**
	 * Values go in unencoded and a null field appears as null; urlPath /list, appname a, os
	 * android, version 1 and page=2 from addAccurate give
	 * /list?appname=a&os=android&version=1&page=2.
	 */
	public String createUrl() {
		StringBuilder resultUrl = new StringBuilder();
		resultUrl.append(getUrlPath());
		resultUrl.append("?appname=").append(getAppname()).append("&os=")
				.append(getOs()).append("&version=").append(getVersion())
				.append("&").append(addAccurate());
		return resultUrl.toString();

	}

}
