/*
 * Describes a user acting in the community: ids (actor, user, doctor), type, display name, avatar
 * file meta, baby and personal profiles, follower and friend actors, relationship flags, level, xp
 * and gold. Gson fills the nested beans in the same parse call, matching each JSON key to the
 * field of the same name. parse checks TextUtils.isEmpty, so a null or empty string yields null.
 * The bean is also nested in TopicAndPostBean as post_actor, so a field added here is filled there
 * too whenever the JSON carries it.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class UserActorBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = 2658333414594542022L;
	

	private int actor_id;
	
	private int actor_type;
	
	private FileMetas avatar_file_meta;
	
	private BabyProfileBean baby_profile;
	
	private String created_time;
	
	private String display_name;
	
	/**
	 * Has a getter but no setter, so it changes only through parsing.
	 */
	private int doctor_id;
	
	/**
	 * follower_actor and friend_actor share the FollowerActor type; each is null when its key is
	 * absent.
	 */
	private FollowerActor follower_actor;
	
	private FollowerActor friend_actor;
	
	private int gender;
	
	private boolean is_follower;
	
	private boolean is_friend;
	
	private boolean is_new;
	
	private int level;
	
	private ProfileBean profile;
	
	private int relation;
	
	/**
	 * A String, while total_xp is an int; a numeric JSON value for gold arrives as text.
	 */
	private String total_gold;
	
	private int total_xp;
	
	private int user_id;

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

	public int getDoctor_id() {
		return doctor_id;
	}

	public FollowerActor getFollower_actor() {
		return follower_actor;
	}

	public FollowerActor getFriend_actor() {
		return friend_actor;
	}

	public int getGender() {
		return gender;
	}

	/**
	 * These boolean getters are named is_follower, isfriend and isnew rather than in the isIs_
	 * form used by the other beans; Gson reads fields directly, so the getter names do not affect
	 * parsing.
	 */
	public boolean is_follower() {
		return is_follower;
	}

	public boolean isfriend() {
		return is_friend;
	}

	public boolean isnew() {
		return is_new;
	}

	public int getLevel() {
		return level;
	}

	public ProfileBean getProfile() {
		return profile;
	}

	public int getRelation() {
		return relation;
	}

	public String getTotal_gold() {
		return total_gold;
	}

	public int getTotal_xp() {
		return total_xp;
	}

	public int getUser_id() {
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

	public void setFollower_actor(FollowerActor follower_actor) {
		this.follower_actor = follower_actor;
	}

	public void setFriend_actor(FollowerActor friend_actor) {
		this.friend_actor = friend_actor;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIs_follower(boolean is_follower) {
		this.is_follower = is_follower;
	}

	public void setIs_friend(boolean is_friend) {
		this.is_friend = is_friend;
	}

	public void setIs_new(boolean is_new) {
		this.is_new = is_new;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public void setTotal_xp(int total_xp) {
		this.total_xp = total_xp;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	@Override
	public ParsableBean parse(String json) {
		UserActorBean bean = null;
		if(!TextUtils.isEmpty(json)){
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, UserActorBean.class);
		}
		return bean;
	}
	

}
