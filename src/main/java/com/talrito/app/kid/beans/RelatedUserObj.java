/*
 * Serializable holder for a single user id, the other party in a private chat.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 私信的聊天对象
 */
public class RelatedUserObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
