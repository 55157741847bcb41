/*
 * Serializable holder for the sender of a private message, with id, display name and photo URL.
 * The accessors are plain and do no checks.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 私信的发送用户
 */
public class SendUserObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;
	private String userName;
	private String userPhotoUrl;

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

	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}

	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}

}
