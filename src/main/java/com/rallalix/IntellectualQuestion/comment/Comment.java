/*
 * Holds one user comment: id, publisher, publish time, text, moderation status and avatar URL,
 * together with the endpoint strings used to fetch and post comments. Status starts as shielded,
 * so a Comment whose status is never set is shown by CommentListAdapter as blocked.
 */
package com.rallalix.IntellectualQuestion.comment;

//评论Entity实体类
public class Comment {

	private static final String TAG = "Comment";
	
	public static final String COMMENT = "http://api.example/Puzzle/GetComment";

	public static final int COMMENT_STATUS_AUDITED = 1;		//已经审核
	public static final int COMMENT_STATUS_SHIELD = 2;		//已经屏蔽
	public static final int COMMENT_STATUS_UNAUDITED = 0;	//未审核

	public static final String PUB_COMMENT = "http://api.example/Puzzle/PubComment";

	private int id;
	
	private String pubuser;

	private String pubtime;

	private String content;
	
	/**
	 * Defaults to shielded, not unaudited; callers must set the status for the comment text to be
	 * displayed.
	 */
	private int status = COMMENT_STATUS_SHIELD;
	
	//用户头像Url
	private String userHead;
	
	public Comment() {
	}
	
	/**
	 * Leaves status at its shielded default and userHead null.
	 */
	public Comment(int id, String pubtime, String pubuser, String content) {
		super();
		this.id = id;
		this.pubtime = pubtime;
		this.pubuser = pubuser;
		this.content = content;
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getPubTime() {
		return pubtime;
	}

	public void setPubTime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getPubUser() {
		return pubuser;
	}

	public void setPubUser(String pubuser) {
		this.pubuser = pubuser;
	}

	/**
	 * Returns the comment text held in content.
	 */
	public String getPuzzleContent() {
		return content;
	}

	public void setPuzzleContent(String content) {
		this.content = content;
	}	
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setUserHead(String userHead){
		this.userHead = userHead;
	}
	
	public String getUserHead(){
		return userHead;
	}
}
