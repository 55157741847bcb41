/*
 * Extends the models TopicBean with the extra fields a my-topics list needs. Every value is kept
 * as the string received, and the accessors neither parse nor check anything.
 */
package com.talrito.app.kid.beans;

/**
 * 话题：/api/v1 的字段在 models.TopicBean 里（同一个话题），这里加上 /rest2 的“我的话题”字段
 * topicType "2" 为问医生，"4" 为活动话题（显示 eventName）；isDoctorReply "0" 为医生未回复
 */
public class TopicBean extends com.talrito.app.kid.models.TopicBean {

	private static final long serialVersionUID = 1L;

	private String topicId;
	private String contents;
	/**
	 * Compared as a string code, so "2" and "4" must be matched as text, not as parsed numbers.
	 */
	private String topicType;
	private String eventName;
	private String circleName;
	private String sendTime;
	/**
	 * Stored as text, so any arithmetic on the count needs parsing first, with empty or
	 * non-numeric values handled.
	 */
	private String replyCount;
	/**
	 * Holds a string flag where "0" is the no-reply code. Null or any other text is simply not
	 * that code.
	 */
	private String isDoctorReply;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getIsDoctorReply() {
		return isDoctorReply;
	}

	public void setIsDoctorReply(String isDoctorReply) {
		this.isDoctorReply = isDoctorReply;
	}

}
