/*
 * Models one reply in a topic as read from JSON: its ids and display order, text, author data,
 * time, like state, attached file ids and file metadata, threading fields and the group it belongs
 * to. parse creates a new instance with Gson, which maps JSON keys to these field names, and
 * getters and setters expose the fields. group has a getter but no setter, so it is set only by
 * parse.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

/**
 * 通用评论列表项
 *
 */
public class PostBean implements Serializable, ParsableBean {
	private int post_id;// 回复的数字ID
	private int display_order;// 回复的显示顺序 (针对同一个topic来说)
	private String message;// 回复的消息内容
	/**
	 * Held as an int while is_like and has_image are booleans, so the JSON must send a number for
	 * this key.
	 */
	private int is_anonymous;// 是否匿名回复
	private UserBean post_actor;// 回复者的核心属性
	private String post_actor_display_name;// 回复者的显示名称
	private int post_actor_id;// 回复者的数字ID
	/**
	 * A float keeps about seven significant digits, so a large time value such as 1400000000 is
	 * stored to the nearest multiple of 128.
	 */
	private float post_time;// 回复发表的时间
	private int likes_count;// 回复已被【Like】的数量
	private boolean is_like; // 当前用户是否对回复点过【Like】
	private int topic_id;// 该回复所属的Topic的数字ID
	private int[] file_ids;// 该回复中包含的file的数字id列表
   private  boolean has_image;
   private int layer;
   private int parent_id;
   private String  source;
   private int source_id;
   private  FileMetas[] file_metas;
   private Listinfobean group;// 所在的小组
   	@Override
	public ParsableBean parse(String body) {
		PostBean post = null;
		if (!TextUtils.isEmpty(body)) {
			post = new GsonBuilder().create().fromJson(body, PostBean.class);
		}
		return post;
	}

	public int getDisplay_order() {
		return display_order;
	}

	/**
	 * Returns the array itself, not a copy, so a caller that changes its elements changes this
	 * bean; getFile_metas behaves the same way.
	 */
	public int[] getFile_ids() {
		return file_ids;
	}

	public int getIs_anonymous() {
		return is_anonymous;
	}

	public int getLikes_count() {
		return likes_count;
	}

	public String getMessage() {
		return message;
	}

	public int getPost_id() {
		return post_id;
	}

	public float getPost_time() {
		return post_time;
	}

	public UserBean getPost_actor() {
		return post_actor;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public boolean isIs_like() {
		return is_like;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	public void setFile_ids(int[] file_ids) {
		this.file_ids = file_ids;
	}

	public void setIs_anonymous(int is_anonymous) {
		this.is_anonymous = is_anonymous;
	}

	public void setIs_like(boolean is_like) {
		this.is_like = is_like;
	}

	public void setLikes_count(int likes_count) {
		this.likes_count = likes_count;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public void setPost_time(float post_time) {
		this.post_time = post_time;
	}

	public void setPost_actor(UserBean post_actor) {
		this.post_actor = post_actor;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public String getPost_actor_display_name() {
		return post_actor_display_name;
	}

	public void setPost_actor_display_name(String post_actor_display_name) {
		this.post_actor_display_name = post_actor_display_name;
	}

	public int getPost_actor_id() {
		return post_actor_id;
	}

	public void setPost_actor_id(int post_actor_id) {
		this.post_actor_id = post_actor_id;
	}
	
public boolean isHas_image() {
		return has_image;
	}

	public void setHas_image(boolean has_image) {
		this.has_image = has_image;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public FileMetas[] getFile_metas() {
		return file_metas;
	}

	public void setFile_metas(FileMetas[] file_metas) {
		this.file_metas = file_metas;
	}
	 /**
	  * is_answer is declared here among the methods, but Gson still maps it by name like the
	  * fields above.
	  */
	 private boolean is_answer;



	public boolean isIs_answer() {
		return is_answer;
	}

	public void setIs_answer(boolean is_answer) {
		this.is_answer = is_answer;
	}

public Listinfobean getGroup() {
		return group;
	}

}
