/*
 * Wraps a single profile object from a JSON response; parse returns null for null or empty text
 * and otherwise builds a new instance with Gson.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class GetProfileBean implements Serializable,ParsableBean {
	
	private static final long serialVersionUID = 1L;
	
	private ProfileBean profile;

	public ProfileBean getProfile() {
		return profile;
	}

	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}
	
	/**
	 * A missing profile key leaves profile null, and malformed text makes Gson throw.
	 */
	@Override
    public ParsableBean parse(String json) {
		if(TextUtils.isEmpty(json)){
			return null;
		}
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json,GetProfileBean.class);
    }
}
