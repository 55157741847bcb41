/*
 * Holds one account as it appears on a post, with nested FileMetas avatar, BabyProfile and
 * DoctorProfile objects. So one JSON object read by field name, as Gson does elsewhere in this
 * package, maps onto the whole tree.
 */
package com.talrito.app.kid.models;

import java.io.Serializable;

public class PostActor implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String created_time;
	/**
	 * user_id and actor_id are separate numbers that are set independently; nothing here links
	 * them.
	 */
	private int user_id;
	private String display_name;
	private int actor_type;
	private String email;
	private String gender;
	/**
	 * level is kept as a String while total_xp and total_gold are ints; no level is derived from
	 * experience here.
	 */
	private String level;
	private int total_xp;
	private int total_gold;
	private String phone;
	private FileMetas avatar_file_meta;
	/**
	 * baby_profile and profile are independent fields. Either stays null when the JSON lacks that
	 * object, and profile is typed as a DoctorProfile.
	 */
	private BabyProfile baby_profile;
	private DoctorProfile profile;
	private int actor_id;
	public int getActor_id() {
		return actor_id;
	}
	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}
	public int getActor_type() {
		return actor_type;
	}
	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}
	public BabyProfile getBaby_profile() {
		return baby_profile;
	}
	public String getCreated_time() {
		return created_time;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public String getEmail() {
		return email;
	}
	public String getGender() {
		return gender;
	}
	public String getLevel() {
		return level;
	}
	public String getPhone() {
		return phone;
	}
	public DoctorProfile getProfile() {
		return profile;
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
	public void setActor_type(int actor_type) {
		this.actor_type = actor_type;
	}
	public void setAvatar_file_meta(FileMetas avatar_file_meta) {
		this.avatar_file_meta = avatar_file_meta;
	}
	public void setBaby_profile(BabyProfile baby_profile) {
		this.baby_profile = baby_profile;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setProfile(DoctorProfile profile) {
		this.profile = profile;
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
