/*
 * Carries the reply of a phone registration: access and refresh tokens, the actor's id and type,
 * an expiry value and desc/error text. parse hands the JSON text to Gson, which fills a new
 * instance by matching each JSON key to the field of the same name, so renaming a field stops that
 * key from being read. The object parse is called on only acts as a factory; its own fields are
 * not changed.
 */
package com.talrito.app.kid.beans;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class RegisterPhonebean implements Serializable, ParsableBean {

	private static final long serialVersionUID = -5173542449997833922L;

	private String access_token;
	 
	private String actor_id;
	 
	private String actor_type;
	 
	/**
	 * Read as a float, so a JSON number such as 7200 or 7200.5 fits, and getExpires_in returns it
	 * unchanged.
	 */
	private float expires_in;
	 
	private String refresh_token;

	private String desc;

	private String error;
 
	public RegisterPhonebean(){}
	/**
	 * Copies all seven values in the given order; no argument is checked, so nulls stay null.
	 */
	public RegisterPhonebean(String access_token, String actor_id,
			String actor_type, float expires_in, String refresh_token,String desc,
			String error) {
		super();
		this.access_token = access_token;
		this.actor_id = actor_id;
		this.actor_type = actor_type;
		this.expires_in = expires_in;
		this.refresh_token = refresh_token;
		this.desc=desc;
		this.error=error;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getActor_id() {
		return actor_id;
	}

	public String getActor_type() {
		return actor_type;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public float getExpires_in() {
		return expires_in;
	}

	public String getRefresh_token() {
		return refresh_token;
	}


	@Override
	public ParsableBean parse(String json)  {
		RegisterPhonebean bean =null;
		// the response carries tokens, so only its length is logged
		Log.e("tracer", "--------RegisterPhonebean----json length:"+(json!=null?json.length():0));
		// A null string gives a null result rather than an empty bean, so callers must check the
		// returned value.
		if(json!=null)
		{
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, RegisterPhonebean.class);
		}
		return bean;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public void setActor_id(String actor_id) {
		this.actor_id = actor_id;
	}
	public void setActor_type(String actor_type) {
		this.actor_type = actor_type;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setExpires_in(float expires_in) {
		this.expires_in = expires_in;
	}
	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}


}
