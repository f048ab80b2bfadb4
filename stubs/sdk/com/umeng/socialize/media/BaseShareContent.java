package com.umeng.socialize.media;

/** Stand-in for the Umeng social SDK: the text, title, link and picture of one platform's share. */
public class BaseShareContent implements UMediaObject {
	public String content;
	public String title;
	public String targetUrl;
	public UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}
}
