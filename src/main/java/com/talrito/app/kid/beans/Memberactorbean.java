/*
 * A member's public profile: avatar file metadata, display name, a nested ProfileBean and a rank
 * level string. parse binds the JSON text to a new instance with Gson, or returns null for null
 * input, and the setters let other code build one by hand. Memberbean holds one of these under
 * actor.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class Memberactorbean implements Serializable ,ParsableBean {
	private static final long serialVersionUID = -8152954038788022562L;
	
	private FileMetas avatar;
	private String display_name;
	private ProfileBean profile;
	/**
	 * Kept as a string, so a numeric JSON value is stored as its text.
	 */
	private String rank_level;
	
	
	public FileMetas getAvatar() {
		return avatar;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public ProfileBean getProfile() {
		return profile;
	}
	public String getRank_level() {
		return rank_level;
	}
	
	 public ParsableBean parse(String jsondata) {
		 Memberactorbean memberbean = null;
	    	if(jsondata != null){
				Gson gson = new GsonBuilder().create();
				memberbean = gson.fromJson((String) jsondata, Memberactorbean.class);
	    	}
	        return memberbean;
	    }
	public void setAvatar(FileMetas avatar) {
		this.avatar = avatar;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}
	public void setRank_level(String rank_level) {
		this.rank_level = rank_level;
	}

	
}
