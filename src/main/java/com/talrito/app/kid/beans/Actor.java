/*
 * Plain serializable holder for a user's id, display name, creation time and last login time, all
 * kept as strings with matching getters and setters and no parsing of its own.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class Actor implements Serializable{
	
	/**
	 * The fixed serialVersionUID keeps serialized Actor data readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 3132802995076832435L;
	
	private String created_time;
	private String display_name;
	private String last_login_time;
	private String user_id;
	
	
	public String getCreated_time() {
		return created_time;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public String getLast_login_time() {
		return last_login_time;
	}
	public String getUser_id() {
		return user_id;
	}
	
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	

}
