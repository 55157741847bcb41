/*
 * Holds optional context objects for a feed entry: a friend actor, a group, a post and a topic,
 * each decoded by Gson from the key of the same name. parse returns a new instance, or null for
 * null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class ExtraContextBean implements Serializable,ParsableBean {

	private static final long serialVersionUID = 3760133218843107478L;

	private UserActorBean friend_actor;
	private Listinfobean group;
	/**
	 * post has a getter but no setter, so it gets its value only through Gson or deserialization.
	 */
	private TopicAndPostBean post;
	private TopicBean topic;

	public UserActorBean getFriend_actor() {
		return friend_actor;
	}

	public Listinfobean getGroup() {
		return group;
	}

	public TopicAndPostBean getPost() {
		return post;
	}

	public TopicBean getTopic() {
		return topic;
	}

	@Override
	public ParsableBean parse(String json) {
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, ExtraContextBean.class);
		}
		return null;
	}

	public void setFriend_actor(UserActorBean friend_actor) {
		this.friend_actor = friend_actor;
	}

	public void setGroup(Listinfobean group) {
		this.group = group;
	}

	public void setTopic(TopicBean topic) {
		this.topic = topic;
	}

}
