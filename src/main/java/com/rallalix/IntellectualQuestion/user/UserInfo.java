package com.rallalix.IntellectualQuestion.user;

/** A signed-in commenter: id, name, head picture and the platform signed in with. */
public class UserInfo {
	private String id;
	private String name;
	private String imgHeard;
	private String platform;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgHeard() {
		return imgHeard;
	}

	public void setImgHeard(String imgHeard) {
		this.imgHeard = imgHeard;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
