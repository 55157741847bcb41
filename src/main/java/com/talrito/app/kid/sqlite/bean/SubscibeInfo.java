/*
 * Holds one subscribed topic: id, topic code, topic name and an active flag, all kept as strings
 * exactly as stored.
 */
package com.talrito.app.kid.sqlite.bean;

/**
 * 订阅的栏目（isubs 表的一行）。
 */
public class SubscibeInfo {

	private String id;
	private String topiccode;
	private String topicname;
	/**
	 * A String flag, so callers compare text values rather than test a boolean.
	 */
	private String isActive;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopiccode() {
		return topiccode;
	}

	public void setTopiccode(String topiccode) {
		this.topiccode = topiccode;
	}

	public String getTopicname() {
		return topicname;
	}

	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
}
