/*
 * Carries an anonymous identity returned by the server: an id, a token, creation time and display
 * name, plus desc and error strings for failure replies. parse turns any non-null text into a new
 * instance through Gson. The six-argument constructor builds one by hand, and Gson can use the
 * no-argument constructor to create the object.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class AnonymousBean implements Serializable ,ParsableBean{
    
	private static final long serialVersionUID = -8167964123988823113L;
	
	private String anonymous_id;
	private String anonymous_token;
	private String created_time;
	private String display_name;
	private String desc;
	private String error;

	
	public AnonymousBean() {
		super();
	}


	/**
	 * Arguments go straight into the fields in declared order. None is checked, so nulls are
	 * stored as given.
	 */
	public AnonymousBean(String anonymous_id, String anonymous_token, String created_time, String display_name,
			String desc, String error) {
		super();
		this.anonymous_id = anonymous_id;
		this.anonymous_token = anonymous_token;
		this.created_time = created_time;
		this.display_name = display_name;
		this.desc = desc;
		this.error = error;
	}
	
	
    public String getAnonymous_id() {
        return anonymous_id;
    }
    public String getAnonymous_token() {
        return anonymous_token;
    }
    public String getCreated_time() {
        return created_time;
    }

    public String getDesc() {
        return desc;
    }
    public String getDisplay_name() {
        return display_name;
    }
    public String getError() {
        return error;
    }
    @Override
    public ParsableBean parse(String jsonText) {
        // Only null is rejected here, so an empty string still goes on to Gson, unlike the beans
        // that test with TextUtils.isEmpty.
        if(jsonText != null){
            return new GsonBuilder().create().fromJson(jsonText, AnonymousBean.class);
        }
        return null;
    }
    public void setAnonymous_id(String anonymous_id) {
        this.anonymous_id = anonymous_id;
    }
    public void setAnonymous_token(String anonymous_token) {
        this.anonymous_token = anonymous_token;
    }
    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
    public void setError(String error) {
        this.error = error;
    }
    

}
