/*
 * Holds push notification settings from JSON: int status, article and community values, a set of
 * push tag strings, and error and desc strings. parse builds a new instance with Gson. There are
 * only getters, so the values come from JSON alone.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class PushSettingBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = 1L;
	private String error;
	private String desc;
	private int status;
	private int article;
	private String[] jpush_tags;
	private int community;

	public int getArticle() {
		return article;
	}

	public int getCommunity() {
		return community;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	/**
	 * Returns the array itself, so edits made by the caller change this bean.
	 */
	public String[] getJpush_tags() {
		return jpush_tags;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public ParsableBean parse(String body) {

		PushSettingBean option = null;
		if (body != null) {
			option = new GsonBuilder().create().fromJson(body, PushSettingBean.class);

		}
		return option;

	}

}
