/*
 * Detail of a follow-user event, which Gson fills when the event type is "5". Its three strings
 * identify the followed user, and the field names must keep matching the JSON keys Gson reads.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 事件详情：关注了用户（eventType 5）
 */
public class IwAttentionUserEventVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_name;
	private String user_img;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

}
