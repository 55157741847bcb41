/*
 * Holds one friend activity entry: the acting UserActorBean, a creation time kept as text, an int
 * verb code and an ExtraContextBean with the related objects. Gson fills the nested beans straight
 * from the JSON tree, so their own parse methods are not called. parse returns a new instance, or
 * null for null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class FeedFriendsBean implements Serializable,ParsableBean {

	private static final long serialVersionUID = -9076074844980239940L;

	private UserActorBean actor;
	/**
	 * Kept as a string, so a numeric JSON time arrives as its decimal text and any conversion is
	 * left to the caller.
	 */
	private String created_time;
	private ExtraContextBean extra_context;
	private int verb;

	public UserActorBean getActor() {
		return actor;
	}

	public String getCreated_time() {
		return created_time;
	}

	public ExtraContextBean getExtra_context() {
		return extra_context;
	}

	public int getVerb() {
		return verb;
	}

	@Override
	public ParsableBean parse(String json) {
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, FeedFriendsBean.class);
		}
		return null;
	}

	public void setActor(UserActorBean actor) {
		this.actor = actor;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public void setExtra_context(ExtraContextBean extra_context) {
		this.extra_context = extra_context;
	}

	public void setVerb(int verb) {
		this.verb = verb;
	}

}
