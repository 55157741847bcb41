/*
 * Holds the extra payload of a system message: an official message, a post and a topic (the last
 * two share the TopicAndPostBean type), plus a topic id. Gson fills whichever of them the JSON
 * contains; the absent ones stay null and topic_id stays 0. parse returns a new instance, or null
 * for a null string.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class SystemMessageExtraContextBean implements Serializable ,ParsableBean{
	private static final long serialVersionUID = 8528610631262972252L;
	
	private OfficialMessageBean official_message;
	
	private TopicAndPostBean post;
	
	private TopicAndPostBean topic;
	
	private int topic_id;

	public OfficialMessageBean getOfficial_message() {
		return official_message;
	}

	public TopicAndPostBean getPost() {
		return post;
	}

	public TopicAndPostBean getTopic() {
		return topic;
	}

	public int getTopic_id() {
		return topic_id;
	}
	

	@Override
	public ParsableBean parse(String json) {
		SystemMessageExtraContextBean bean = null;
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, SystemMessageExtraContextBean.class);
		}
		return bean;
	}
}
