/*
 * Holds one notification entry for display and serialization. MineNotifyVOList and NewEmailList
 * build it from JSON with Gson, which matches fields by name, so renaming a field changes which
 * JSON key fills it. When NewEmailList finds a bracketed prefix in the text, contents keeps only
 * what follows the first ']'. The prefix is then handed to ParseBabyTool together with this
 * object.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.kid.gears.iask2Bean.ReplayBean;

import java.io.Serializable;

public class MineNotifyVO implements Serializable {
	private static final long serialVersionUID = -1442355815979897631L;
	private String notifyId;
	private String contents;
	private String notifyDate;
	private String photo;
	private String sourceName;
	private String sourceType;
	/**
	 * tool, replayBean and contentBean are object fields, and Gson fills them only from nested
	 * JSON objects under the same keys.
	 */
	private BabyTool tool;

	private ReplayBean replayBean;
	private ContentBean  contentBean;

	private boolean canReply;//是否可以点击回复
	private boolean readStatus;

	/**
	 * Starts false because Gson builds this class through its no-argument constructor, so the
	 * value stays false unless the JSON carries an isupdate key.
	 */
	private boolean isupdate=false;

	public boolean isIsupdate() {
		return isupdate;
	}
	public void setIsupdate(boolean isupdate) {
		this.isupdate = isupdate;
	}
	public BabyTool getTool() {
		return tool;
	}
	public void setTool(BabyTool tool) {
		this.tool = tool;
	}
	public ReplayBean getReplayBean() {
		return replayBean;
	}
	public void setReplayBean(ReplayBean replayBean) {
		this.replayBean = replayBean;
	}
	public ContentBean getContentBean() {
		return contentBean;
	}
	public void setContentBean(ContentBean contentBean) {
		this.contentBean = contentBean;
	}
	public boolean isCanReply() {
		return canReply;
	}
	public void setCanReply(boolean canReply) {
		this.canReply = canReply;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getNotifyId() {
		return notifyId;
	}
	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}
	public String getNotifyDate() {
		return notifyDate;
	}
	public void setNotifyDate(String notifyDate) {
		this.notifyDate = notifyDate;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public boolean isReadStatus() {
		return readStatus;
	}
	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public String getSourceType() {
		return sourceType;
	}
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
}
