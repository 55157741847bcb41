/*
 * Holds one user's account and profile data as parsed from JSON, with a getter and setter per
 * field. parse ignores the instance it is called on and builds a new UserBean through Gson, which
 * matches JSON keys to the snake_case field names such as display_name and user_id, so renaming a
 * field changes which key fills it. A null string yields null rather than an empty bean.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class UserBean implements Serializable, ParsableBean{

	// 没关系
	public static final int RELATION_NONE = 0;

	// 被我关注
	public static final int RELATION_FOLLOWING = 2;

	// 关注我的
	public static final int RELATION_FOLLOWED_BY = 1;

	// 互相关注
	public static final int RELATION_FRIENDS = 3;

	/**
	 * Gson leaves object fields such as this one, profile and baby_profile at null when their keys
	 * are absent from the JSON, so callers must check them before use.
	 */
	private FileMetas avatar_file_meta;
	// 用户名字
	private String display_name;
	private String email;
	// 用户等级
	private int level;
	private String phone;
	private ProfileBean profile;
	//用户注册时间
	private float create_time;
	/**
	 * Gold and experience totals are kept as the strings that were parsed, so any arithmetic needs
	 * a conversion first.
	 */
	private String total_gold;
	private String total_xp;
	/**
	 * user_id is a long while actor_id is an int; each is filled from its own JSON key.
	 */
	private long user_id;
	//性别
	private int gender;
	//用户类型
	private int actor_type;
	//用户ID
	private int actor_id;
	//用户关系
	private int relation;
	
	private BabyProfileBean baby_profile;
	
	public int getActor_id() {
		return actor_id;
	}
	public int getActor_type() {
		return actor_type;
	}
	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}
	public BabyProfileBean getBaby_profile() {
		return baby_profile;
	}
	
	public float getCreate_time() {
		return create_time;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public String getEmail() {
		return email;
	}
	public int getGender() {
		return gender;
	}
	public int getLevel() {
		return level;
	}
	public String getPhone() {
		return phone;
	}
	public ProfileBean getProfile() {
		return profile;
	}
	/**
	 * Returns the raw int, and nothing here limits it to the RELATION_ constants; among those,
	 * RELATION_FRIENDS (3) equals RELATION_FOLLOWED_BY (1) | RELATION_FOLLOWING (2).
	 */
	public int getRelation() {
		return relation;
	}
	public String getTotal_gold() {
		return total_gold;
	}
	public String getTotal_xp() {
		return total_xp;
	}
	public long getUser_id() {
		return user_id;
	}
	/**
	 * A new Gson is built on each call and the result is a fresh object, so callers must use the
	 * returned value; malformed JSON makes Gson throw rather than return null.
	 */
	@Override
	public ParsableBean parse(String json) {
		if (json == null) {
			return null;
		}
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json, UserBean.class);
	}
	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}
	public void setActor_type(int actor_type) {
		this.actor_type = actor_type;
	}
	public void setAvatar_file_meta(FileMetas avatar_file_meta) {
		this.avatar_file_meta = avatar_file_meta;
	}
	public void setBaby_profile(BabyProfileBean baby_profile) {
		this.baby_profile = baby_profile;
	}
	public void setCreate_time(float create_time) {
		this.create_time = create_time;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	public void setTotal_gold(String total_gold) {
		this.total_gold = total_gold;
	}
	public void setTotal_xp(String total_xp) {
		this.total_xp = total_xp;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	
}
