/*
 * One model serves both topics and posts in a discussion group: text (title, message), author
 * (post_actor with its id and display name), counters, flags, attached file metas and the group it
 * belongs to. It appears as both post and topic in SystemMessageExtraContextBean and as the list
 * items of TopicAndPostListBean. Gson fills every field, including the nested beans and the
 * FileMetas list, from keys of the same names; parse returns a new instance, or null for a null
 * string.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class TopicAndPostBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = 3023835499740692047L;
	
	private String desc;
	
	private int display_order;
	
	private String error;
	
	private ExtraDataBean extra_data;
	
	private boolean favorited;
	
	/**
	 * Kept as a String although likes_count is an int, so a count sent either as a number or as
	 * text parses; callers must convert it before doing arithmetic.
	 */
	private String favorites_count;
	
	/**
	 * Gson builds an ArrayList of FileMetas from a JSON array; the field is null, not an empty
	 * list, when the key is missing.
	 */
	private ArrayList<FileMetas> file_metas;
	
	/**
	 * The group this item belongs to, as a Listinfobean; null when the JSON has no group key.
	 */
	private Listinfobean group;
	
	private boolean has_image;
	
	/**
	 * A String, unlike the boolean is_ flags beside it, so a JSON true or false lands here as text
	 * such as "true" and cannot be tested directly in a condition.
	 */
	private String is_anonymous;
	
	/**
	 * favorited and is_favorite are filled from different JSON keys; nothing here keeps the two in
	 * step.
	 */
	private boolean is_favorite;
	
	private boolean is_like;
	
	private boolean is_topic;
	
	private int layer;
	
	private int likes_count;
	
	private String message;
	
	/**
	 * Starts at 0, the same as the int default, and keeps that value when the JSON omits
	 * parent_id.
	 */
	private int parent_id = 0;
	
	private UserActorBean post_actor;
	
	private String post_actor_display_name;
	
	private int post_actor_id;
	
	private int post_id;
	
	/**
	 * Kept as raw text; no date parsing happens in this bean.
	 */
	private String post_time;
	
	private String source;
	
	private int source_id;
	
	private String title;
	
	private int topic_id;

	public String getDesc() {
		return desc;
	}

	public int getDisplay_order() {
		return display_order;
	}

	public String getError() {
		return error;
	}

	public ExtraDataBean getExtra_data() {
		return extra_data;
	}

	public boolean isFavorited() {
		return favorited;
	}

	public String getFavorites_count() {
		return favorites_count;
	}

	public ArrayList<FileMetas> getFile_metas() {
		return file_metas;
	}

	public Listinfobean getGroup() {
		return group;
	}

	public boolean isHas_image() {
		return has_image;
	}

	public String getIs_anonymous() {
		return is_anonymous;
	}

	public boolean isIs_favorite() {
		return is_favorite;
	}

	public boolean isIs_like() {
		return is_like;
	}

	public boolean isIs_topic() {
		return is_topic;
	}

	public int getLayer() {
		return layer;
	}

	public int getLikes_count() {
		return likes_count;
	}

	public String getMessage() {
		return message;
	}

	public int getParent_id() {
		return parent_id;
	}

	public UserActorBean getPost_actor() {
		return post_actor;
	}

	public String getPost_actor_display_name() {
		return post_actor_display_name;
	}

	public int getPost_actor_id() {
		return post_actor_id;
	}

	public int getPost_id() {
		return post_id;
	}

	public String getPost_time() {
		return post_time;
	}

	public String getSource() {
		return source;
	}

	public int getSource_id() {
		return source_id;
	}

	public String getTitle() {
		return title;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setExtra_data(ExtraDataBean extra_data) {
		this.extra_data = extra_data;
	}

	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}

	public void setFavorites_count(String favorites_count) {
		this.favorites_count = favorites_count;
	}

	public void setFile_metas(ArrayList<FileMetas> file_metas) {
		this.file_metas = file_metas;
	}

	public void setGroup(Listinfobean group) {
		this.group = group;
	}

	public void setHas_image(boolean has_image) {
		this.has_image = has_image;
	}

	public void setIs_anonymous(String is_anonymous) {
		this.is_anonymous = is_anonymous;
	}

	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}

	public void setIs_like(boolean is_like) {
		this.is_like = is_like;
	}

	public void setIs_topic(boolean is_topic) {
		this.is_topic = is_topic;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setLikes_count(int likes_count) {
		this.likes_count = likes_count;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public void setPost_actor(UserActorBean post_actor) {
		this.post_actor = post_actor;
	}

	public void setPost_actor_display_name(String post_actor_display_name) {
		this.post_actor_display_name = post_actor_display_name;
	}

	public void setPost_actor_id(int post_actor_id) {
		this.post_actor_id = post_actor_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	@Override
	public ParsableBean parse(String json) {
		TopicAndPostBean bean = null;
		if(json != null){
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, TopicAndPostBean.class);
		}
		return bean;
	}
	

}
