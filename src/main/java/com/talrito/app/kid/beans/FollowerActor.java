/*
 * Models an actor with identifiers, display data, level, gold and xp totals, an avatar file record
 * and nested profile objects, and can rebuild itself from JSON. parse uses Gson, which fills
 * nested beans recursively from matching JSON keys and leaves them null when a key is absent.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class FollowerActor implements Serializable,ParsableBean {
	/**
	 * Gson builds instances through the implicit no-argument constructor, so this initializer runs
	 * and a JSON object without actor_type yields 1 rather than 0.
	 */
	private int actor_type = 1;

	private FileMetas avatar_file_meta;

	private int gender;

	/**
	 * actor_id is an int while user_id is a long, so a JSON actor_id beyond int range makes the
	 * parse throw.
	 */
	private int actor_id;

	private int level;

	private long user_id;

	private long total_gold;

	private long total_xp;

	private String display_name;

	/**
	 * Held as a String; Gson's string adapter also accepts a JSON number here and stores its text,
	 * so 1.5 becomes "1.5".
	 */
	private String created_time;

	private BabyProfileBean baby_profile;
	
	private ProfileBean profile;
	
	/**
	 * Java serialization compares this value, so changing it breaks reading previously serialized
	 * actors.
	 */
	private static final long serialVersionUID = 8722220013805251493L;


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

	public String getCreated_time() {
		return created_time;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public int getGender() {
		return gender;
	}

	public int getLevel() {
		return level;
	}

	public ProfileBean getProfile() {
		return profile;
	}

	public long getTotal_gold() {
		return total_gold;
	}

	public long getTotal_xp() {
		return total_xp;
	}

	public long getUser_id() {
		return user_id;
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

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}

	public void setTotal_gold(long total_gold) {
		this.total_gold = total_gold;
	}

	public void setTotal_xp(long total_xp) {
		this.total_xp = total_xp;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	/**
	 * null or "" returns null, anything else goes to Gson, and the result is a new object, not
	 * this one.
	 */
	@Override
    public ParsableBean parse(String json) {
		if(TextUtils.isEmpty(json)){
			return null;
		}
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json,FollowerActor.class);
    }

}
