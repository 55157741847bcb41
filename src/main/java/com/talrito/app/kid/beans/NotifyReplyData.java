/*
 * Holds one reply to a notification, filled by Gson from JSON whose keys match the field names.
 * Gson fills it both when NewEmailList reads reply lists and when SendChatMessageVO reads the
 * answer to a sent reply. Every value, including dates and processResult, is kept as a string
 * exactly as sent. After NewEmailList parses it, contents holds only the text after a bracketed
 * prefix, and that prefix is handed to ParseBabyTool with this object.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.kid.gears.iask2Bean.ReplayBean;

import java.io.Serializable;

public class NotifyReplyData implements Serializable {

	private static final long serialVersionUID = -5631735907316081745L;
	private String notifyReplyId;
	private String contents;
	private String notifyReplyDate;
	private String userName;
	private String userPhotoUrl;
	private String replyType;
	private String processResult;
	/**
	 * tool, contentBean and replayBean are filled from nested objects under the same JSON keys
	 * when those keys are present.
	 */
	private BabyTool tool;
	private ContentBean contentBean;
	private ReplayBean replayBean;
	public ReplayBean getReplayBean() {
		return replayBean;
	}
	public void setReplayBean(ReplayBean replayBean) {
		this.replayBean = replayBean;
	}
	public BabyTool getTool() {
		return tool;
	}
	public void setTool(BabyTool tool) {
		this.tool = tool;
	}
	public String getProcessResult() {
		return processResult;
	}
	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}
	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}
	public ContentBean getContentBean() {
		return contentBean;
	}
	public void setContentBean(ContentBean contentBean) {
		this.contentBean = contentBean;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getNotifyReplyDate() {
		return notifyReplyDate;
	}
	public void setNotifyReplyDate(String notifyReplyDate) {
		this.notifyReplyDate = notifyReplyDate;
	}
	public String getNotifyReplyId() {
		return notifyReplyId;
	}
	public void setNotifyReplyId(String notifyReplyId) {
		this.notifyReplyId = notifyReplyId;
	}
	public String getReplyType() {
		return replyType;
	}
	public void setReplyType(String replyType) {
		this.replyType = replyType;
	}
	
}
