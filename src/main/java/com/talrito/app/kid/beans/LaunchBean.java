/*
 * Launch-time reply: login state, a tutorial value, desc and error strings, and alias, anonymous
 * and jpush_tags values. parse binds the JSON with Gson into a new LaunchBean, returning null for
 * null input. alias, anonymous, jpush_tags and tutorial have only getters, so Gson is what fills
 * them.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class LaunchBean  implements Serializable ,ParsableBean {
	private static final long serialVersionUID = 1L;

	private boolean loggedin;
	private int tutorial;
	private String desc;
	private String error;

	private String alias;
	private String anonymous;
	private String[] jpush_tags;


	public String getAlias() {
		return alias;
	}




	public String getAnonymous() {
		return anonymous;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	/**
	 * Returns the array Gson built, not a copy, so changes made through it show in the bean.
	 */
	public String[] getJpush_tags() {
		return jpush_tags;
	}

	public int getTutorial() {
		return tutorial;
	}

	public boolean isLoggedin() {
		return loggedin;
	}


            @Override  
            public ParsableBean parse(String jsondata) {
            	LaunchBean userActorBean = null;
            	if(jsondata != null){
        			Gson gson = new GsonBuilder().create();
            		userActorBean = gson.fromJson((String) jsondata, LaunchBean.class);
            	}
                return userActorBean;
            }




	public void setDesc(String desc) {
		this.desc = desc;
	}




	public void setError(String error) {
		this.error = error;
	}




	public void setLoggedin(boolean loggedin) {
		this.loggedin = loggedin;
	}

}
