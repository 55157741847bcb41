/*
 * Carries three strings, baby_days and a parent post's author name and content, that Gson fills
 * from keys of the same names. No setters exist, so the values come only from parse, which returns
 * a new instance or null for null input, or from deserialization.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class ExtraDataBean implements Serializable,ParsableBean{

	private static final long serialVersionUID = -7334492866256982917L;
	
	/**
	 * Kept as a string, so a numeric JSON value for it is stored as its text.
	 */
	private String baby_days ;
	private String parent_post_actor_name ;
	private String parent_post_content ;
	
	public String getBaby_days() {
		return baby_days;
	}
	public String getParent_post_actor_name() {
		return parent_post_actor_name;
	}
	public String getParent_post_content() {
		return parent_post_content;
	}
	@Override
	public ParsableBean parse(String json) {
		if( json !=  null ){
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, ExtraDataBean.class);
		}
		return null;
	}

 

}
