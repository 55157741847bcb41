/*
 * Links a member actor to a role: the nested Memberactorbean, the actor id as a string and an int
 * role. parse builds a new instance from JSON with Gson, returning null for null input and leaving
 * the receiver unchanged.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class Memberbean implements Serializable ,ParsableBean {
	private static final long serialVersionUID = 4956298733317559920L;
	
	private Memberactorbean actor; 
	/**
	 * Stored as a String, so a numeric JSON id is kept as its text.
	 */
	private String actor_id;
	/**
	 * Defaults to 0 when the role key is missing.
	 */
	private int role;
	
	
	public Memberactorbean getActor() {
		return actor;
	}
	public String getActor_id() {
		return actor_id;
	}
	public int getRole() {
		return role;
	}
	
	 public ParsableBean parse(String jsondata) {
		 Memberbean memberbean = null;
	    	if(jsondata != null){
				Gson gson = new GsonBuilder().create();
				memberbean = gson.fromJson((String) jsondata, Memberbean.class);
	    	}
	        return memberbean;
	    }
	public void setActor(Memberactorbean actor) {
		this.actor = actor;
	}
	public void setActor_id(String actor_id) {
		this.actor_id = actor_id;
	}
	public void setRole(int role) {
		this.role = role;
	}
	
}
