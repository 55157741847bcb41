/*
 * Holds a post author's account data as read from JSON: ids, actor type, display name, contact
 * details, gender, level, gold and XP totals, creation time, avatar file metadata and two nested
 * profiles. parse builds a new instance through Gson. Every field has a getter and a setter, so
 * callers can also assemble or edit one by hand.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class Post_actorBean implements Serializable, ParsableBean {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields are added, as long
	 * as the existing field types stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int actor_id;
	private int actor_type;
	private BabyProfileBean baby_profile;
	private String created_time;
	private String display_name;
	private String email;
	private String gender;
	private String level;
	private String phone;
	/**
	 * The field named profile is typed as DoctorProfileBean, so the JSON key profile must match
	 * that class's shape, while baby_profile is read as a BabyProfileBean.
	 */
	private DoctorProfileBean profile;
	private int total_gold;
	private int total_xp;
	private int user_id;
	private FileMetas avatar_file_meta;

	@Override
	public ParsableBean parse(String body) {
		Post_actorBean tag = null;
		if (body != null) {
			tag = new GsonBuilder().create().fromJson(body, Post_actorBean.class);
		}
		return tag;
	}

	public int getActor_id() {
		return actor_id;
	}

	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}

	public int getActor_type() {
		return actor_type;
	}

	public void setActor_type(int actor_type) {
		this.actor_type = actor_type;
	}

	public BabyProfileBean getBaby_profile() {
		return baby_profile;
	}

	public void setBaby_profile(BabyProfileBean baby_profile) {
		this.baby_profile = baby_profile;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public DoctorProfileBean getProfile() {
		return profile;
	}

	public void setProfile(DoctorProfileBean profile) {
		this.profile = profile;
	}

	public int getTotal_gold() {
		return total_gold;
	}

	public void setTotal_gold(int total_gold) {
		this.total_gold = total_gold;
	}

	public int getTotal_xp() {
		return total_xp;
	}

	public void setTotal_xp(int total_xp) {
		this.total_xp = total_xp;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}

	public void setAvatar_file_meta(FileMetas avatar_file_meta) {
		this.avatar_file_meta = avatar_file_meta;
	}
}
