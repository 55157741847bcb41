/*
 * Holds a child's profile, all strings except the owning user_id and the avatar, and can build
 * itself from JSON through the ParsableBean parse method; PostActor embeds it as baby_profile.
 */
package com.talrito.app.kid.models;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class BabyProfile implements Serializable,ParsableBean{

	private static final long serialVersionUID = 6875822529535038396L;
	
	private String birthday;
	private String blood_type;
	/**
	 * Birth height and weight are strings, so their units and number format are whatever the
	 * server sends.
	 */
	private String born_height;
	private String born_weight;
	private String baby_name;
	private String gender;
	private String modified_time;
	private int user_id;
	private FileMetas avatar;
	
	public FileMetas getAvatar() {
		return avatar;
	}
	public void setAvatar(FileMetas avatar) {
		this.avatar = avatar;
	}
	public String getBaby_name() {
		return baby_name;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getBlood_type() {
		return blood_type;
	}
	public String getBorn_height() {
		return born_height;
	}
	public String getBorn_weight() {
		return born_weight;
	}
	public String getGender() {
		return gender;
	}
	public String getModified_time() {
		return modified_time;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setBlood_type(String blood_type) {
		this.blood_type = blood_type;
	}
	public void setBorn_height(String born_height) {
		this.born_height = born_height;
	}
	public void setBorn_weight(String born_weight) {
		this.born_weight = born_weight;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setModified_time(String modified_time) {
		this.modified_time = modified_time;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	/**
	 * Does not fill this object: returns a fresh BabyProfile made by Gson from the text, or null
	 * for null input. Unlike FileMetas.parse, an empty string is not screened out here and goes
	 * straight to Gson.
	 */
	@Override
	public ParsableBean parse(String json) {
		return json!=null?new GsonBuilder().create().fromJson(json, BabyProfile.class):null;
	}

}
