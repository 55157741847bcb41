/*
 * Describes a group: its creator, name, description, type, state, notice, display order, whether
 * the user is a member, and the ids of its latest topics. parse maps a JSON object onto a new
 * instance with Gson by matching keys to the field names; getters and setters only copy values.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.common.data.bean.ParsableBean;

public class GroupBean implements Serializable ,ParsableBean{
	private static final long serialVersionUID = 4092199807949588343L;
	private UserBean  created_actor;
	/**
	 * A float keeps about seven significant digits, so a value such as 1234567890.5 is stored as
	 * the nearest multiple of 128.
	 */
	private float created_time;
	private String description;
	private int display_order;
	private int group_id;
	private String group_name;
	private int group_type;
	private int state;
	private String notice;
	/**
	 * Gson fills this from the key is_member, and its getter is named isIs_member.
	 */
	private boolean is_member;
	/**
	 * Gson runs this initializer through the implicit no-argument constructor, so an absent key
	 * leaves an empty list, but an explicit JSON null or setLatest_topic_ids(null) stores null.
	 */
	private List<Integer> latest_topic_ids = new ArrayList<>();
	public UserBean getCreated_actor() {
		return created_actor;
	}
	public float getCreated_time() {
		return created_time;
	}
	public String getDescription() {
	    return description;
	}
	public int getDisplay_order() {
	    return display_order;
	}
	public int getGroup_id() {
	    return group_id;
	}
	public String getGroup_name() {
	    return group_name;
	}
	public int getGroup_type() {
	    return group_type;
	}

	
	/**
	 * Returns the stored list itself, so a caller that changes it changes this group.
	 */
	public List<Integer> getLatest_topic_ids() {
		return latest_topic_ids;
	}
	public String getNotice() {
		return notice;
	}
	public int getState() {
	    return state;
	}
	public boolean isIs_member() {
		return is_member;
	}
	/**
	 * @param created_actor the created_actor to set
	 */
	public void setCreated_actor(UserBean created_actor) {
	    this.created_actor = created_actor;
	}
	/**
	 * @param created_time the created_time to set
	 */
	public void setCreated_time(float created_time) {
	    this.created_time = created_time;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
	    this.description = description;
	}
	/**
	 * @param display_order the display_order to set
	 */
	public void setDisplay_order(int display_order) {
	    this.display_order = display_order;
	}
	/**
	 * @param group_id the group_id to set
	 */
	public void setGroup_id(int group_id) {
	    this.group_id = group_id;
	}
	/**
	 * @param group_name the group_name to set
	 */
	public void setGroup_name(String group_name) {
	    this.group_name = group_name;
	}
	/**
	 * @param group_type the group_type to set
	 */
	public void setGroup_type(int group_type) {
	    this.group_type = group_type;
	}
	public void setIs_member(boolean is_member) {
		this.is_member = is_member;
	}
	public void setLatest_topic_ids(List<Integer> latest_topic_ids) {
		this.latest_topic_ids = latest_topic_ids;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
	    this.state = state;
	}
	
	/**
	 * null or "" gives null; any other text becomes a new GroupBean through Gson, and malformed
	 * JSON throws.
	 */
	@Override
    public ParsableBean parse(String json) {
		if(TextUtils.isEmpty(json)){
			return null;
		}
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json,GroupBean.class);
    }


}
