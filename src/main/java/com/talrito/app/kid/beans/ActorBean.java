/*
 * Holds an actor's profile numbers (ids, type, gold, experience, level, gender, user id), its
 * display name, a creation time as a float and an avatar file description. ActorDialogueBean nests
 * it for the last message and for both actors, so Gson fills it while parsing that outer object.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class ActorBean implements Serializable,ParsableBean{
	
	/**
	 * Numeric fields default to 0 when the JSON omits them, so a 0 cannot be told apart from a
	 * missing value.
	 */
	private int    actor_id;
	private int    actor_type;
	private int    total_gold;
	private int    gender;
	private int    total_xp;
	private int    level;
	private float  created_time;
	private int    user_id;
	private String display_name;
	/**
	 * This nested file description for the avatar stays null when the JSON has no avatar_file_meta
	 * object.
	 */
	private FileMetas avatar_file_meta;

	public int getActor_id() {
		return actor_id;
	}

	public int getActor_type() {
		return actor_type;
	}


	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}

	public float getCreated_time() {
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

	public int getTotal_gold() {
		return total_gold;
	}

	public int getTotal_xp() {
		return total_xp;
	}

	public int getUser_id() {
		return user_id;
	}

	@Override
	public ParsableBean parse(String jsonText) {
		if(!TextUtils.isEmpty(jsonText)){
			new GsonBuilder().create();
		}
		return null;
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

	public void setCreated_time(float created_time) {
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

	
	
	
	public void setTotal_gold(int total_gold) {
		this.total_gold = total_gold;
	}

	public void setTotal_xp(int total_xp) {
		this.total_xp = total_xp;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	

}
