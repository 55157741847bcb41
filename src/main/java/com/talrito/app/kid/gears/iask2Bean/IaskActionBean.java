/*
 * Serializable holder for the six String fields of one action slot. Each field starts non-null, so
 * a getter returns null only after a setter has stored null.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 活动展示位（QaShowsite），action 为 tool:// 动作
 */
public class IaskActionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String action = "";
	private String content = "";
	private String image = "";
	private String title = "";
	private String type = "";
	private String showId = "";

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowId() {
		return showId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

}
