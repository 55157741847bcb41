/*
 * Holds one private-message summary, filled by Gson in PersonalMessageList by matching JSON keys
 * to field names. PersonalMessageList then splits newContents. A leading bracketed part moves to
 * newContentsForTools, and only the remaining text stays in newContents.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class PersonalMessage implements Serializable {

	private static final long serialVersionUID = 5804881794876904541L;
	private String id;
	private String newContents;
	/**
	 * Kept as a string, not a number, so callers must parse it before doing any counting.
	 */
	private String newMsgNum;
	private String userId;
	private String userName;
	private String userPic;
	private String pMessageDate;
	private String processResult;
	/**
	 * Stays null when the message text has no brackets, unless the JSON itself supplied it.
	 */
	private String newContentsForTools;
	
	public String getNewContentsForTools() {
		return newContentsForTools;
	}

	public void setNewContentsForTools(String newContentsForTools) {
		this.newContentsForTools = newContentsForTools;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewContents() {
		return newContents;
	}

	public void setNewContents(String newContents) {
		this.newContents = newContents;
	}

	public String getNewMsgNum() {
		return newMsgNum;
	}

	public void setNewMsgNum(String newMsgNum) {
		this.newMsgNum = newMsgNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getpMessageDate() {
		return pMessageDate;
	}

	public void setpMessageDate(String pMessageDate) {
		this.pMessageDate = pMessageDate;
	}

	public String getProcessResult() {
		return processResult;
	}

	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}

}
