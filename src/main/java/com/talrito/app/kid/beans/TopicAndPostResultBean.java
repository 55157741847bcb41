/*
 * Holds a reply carrying a result code, desc/error text, an add_gold value, a new-user flag, and
 * optionally a post, a topic and a StatsBean. Every field has only a getter, so values come from
 * Gson; parse returns a new instance, or null for a null string.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class TopicAndPostResultBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = 1L;
	
	/**
	 * A String, so a numeric JSON value arrives in its text form.
	 */
	private String add_gold;
	
	private String desc;
	
	private String error;
	
	private boolean is_new_user;
	
	private TopicAndPostBean post;
	
	private int result;
	
	private StatsBean stats;
	
	private TopicBean topic;

	public String getAdd_gold() {
		return add_gold;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public boolean isIs_new_user() {
		return is_new_user;
	}

	public TopicAndPostBean getPost() {
		return post;
	}

	public int getResult() {
		return result;
	}

	public StatsBean getStats() {
		return stats;
	}

	public TopicBean getTopic() {
		return topic;
	}

	@Override
	public ParsableBean parse(String json) {
		
		TopicAndPostResultBean bean = null;
		if(json != null){
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, TopicAndPostResultBean.class);
		}
		return bean;
		
	}

}
