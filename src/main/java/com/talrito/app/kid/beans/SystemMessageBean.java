/*
 * Models one system message: its group, a read flag, an unread count, a verb code and a nested
 * extra_context object. Gson fills the nested SystemMessageExtraContextBean in the same fromJson
 * call, so parse needs no second step; a null string yields null.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class SystemMessageBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = -7644886773133738079L;
	
	/**
	 * Null when the JSON has no extra_context key, so callers must check it before reading its
	 * fields.
	 */
	private SystemMessageExtraContextBean extra_context ;
	
	private String group;
	
	private boolean is_read;
	
	private int unread_count;
	
	private int verb;

	public SystemMessageExtraContextBean getExtra_context() {
		return extra_context;
	}

	public String getGroup() {
		return group;
	}

	public int getUnread_count() {
		return unread_count;
	}

	public int getVerb() {
		return verb;
	}

	public boolean isIs_read() {
		return is_read;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	@Override
	public ParsableBean parse(String json) {
		SystemMessageBean bean = null;
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, SystemMessageBean.class);
		}
		return bean;
	}

}
