/*
 * Describes one saved favorite: the saving actor, the target actor and object ids, verb
 * identifiers, and an optional group or topic. parse returns null for null or empty text, and
 * otherwise returns a new instance that Gson decodes by field name, leaving the receiver
 * untouched.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

/**
 * 
 * 收藏对象
 **/
public class FavoriteBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = 1L;
	
	/**
	 * group and topic stay null when their keys are absent, while the int fields default to 0,
	 * which callers cannot tell apart from a real zero id.
	 */
	private GroupBean group ;
	private TopicBean topic ;
	private int actor_id ;
	private int favorite_id ;
	private int target_actor_id ;
	private int target_object_id ;
	/**
	 * Both verb fields are strings, so numeric JSON values for them are kept as text.
	 */
	private String verb_id ;
	private String verb_key ;
	
	public int getActor_id() {
		return actor_id;
	}
	public int getFavorite_id() {
		return favorite_id;
	}
	public GroupBean getGroup() {
		return group;
	}
	public int getTarget_actor_id() {
		return target_actor_id;
	}
	public int getTarget_object_id() {
		return target_object_id;
	}
	public TopicBean getTopic() {
		return topic;
	}
	public String getVerb_id() {
		return verb_id;
	}
	public String getVerb_key() {
		return verb_key;
	}
	@Override
	public ParsableBean parse(String json) {
		// TextUtils.isEmpty also catches the empty string, so "" returns null here before Gson
		// sees it.
		if(!TextUtils.isEmpty(json)){
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, FavoriteBean.class);
		}
		return null;
	}
	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}
	public void setFavorite_id(int favorite_id) {
		this.favorite_id = favorite_id;
	}
	public void setGroup(GroupBean group) {
		this.group = group;
	}
	public void setTarget_actor_id(int target_actor_id) {
		this.target_actor_id = target_actor_id;
	}
	public void setTarget_object_id(int target_object_id) {
		this.target_object_id = target_object_id;
	}
	public void setTopic(TopicBean topic) {
		this.topic = topic;
	}
	public void setVerb_id(String verb_id) {
		this.verb_id = verb_id;
	}
	public void setVerb_key(String verb_key) {
		this.verb_key = verb_key;
	}
	
	
}
