/*
 * Holds one account record with actor ids, a display name, email and phone, an avatar file meta
 * and a nested DoctorProfileBean, all filled by Gson from JSON keys that match the field names.
 * parse returns a new instance rather than filling the receiver, or null when the input is null.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class DoctorsBean  implements Serializable,ParsableBean{

	private static final long serialVersionUID = 5000717145231656542L;
	
	/**
	 * The field names double as the JSON keys, since Gson here maps by field name with no naming
	 * policy; renaming a field silently drops its value.
	 */
	private int actor_id ;
	private int actor_type ;
	private FileMetas avatar_file_meta ;
	private String display_name ;
	private int doctor_id ;
	private String email ;
	private String phone ;
	private DoctorProfileBean profile  ;
	
	public int getActor_id() {
		return actor_id;
	}
	public int getActor_type() {
		return actor_type;
	}
	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public int getDoctor_id() {
		return doctor_id;
	}
	public String getEmail() {
		return email;
	}
	public String getPhone() {
		return phone;
	}
	public DoctorProfileBean getProfile() {
		return profile;
	}
	@Override
	public ParsableBean parse(String json) {
		// Only null is turned away here; Gson returns null for an empty string and throws
		// JsonSyntaxException for malformed text.
		if( json !=  null ){
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, DoctorsBean.class);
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
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setProfile(DoctorProfileBean profile) {
		this.profile = profile;
	}


}
