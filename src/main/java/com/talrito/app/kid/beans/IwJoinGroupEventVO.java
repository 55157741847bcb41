/*
 * Detail of a join-group event, which Gson reads when the event type is "7". Unlike the other
 * details it uses camel-case fields, groupId, groupName and groupImg, which must match the JSON
 * keys.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 事件详情：加入了圈子（eventType 7）
 */
public class IwJoinGroupEventVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String groupId;
	private String groupName;
	private String groupImg;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupImg() {
		return groupImg;
	}

	public void setGroupImg(String groupImg) {
		this.groupImg = groupImg;
	}

}
