/*
 * Holds the new-message and notification counts, or an expired flag. parse binds the JSON with
 * Gson, unless the payload is an object whose error equals 20007; in that case it returns a fresh
 * instance with both counts at zero and isExpired set.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMessageCount implements Serializable, ParsableBean{

	private static final long serialVersionUID = 8980459518508393899L;
	private int new_messages_count = 0;
	private int notification_count = 0;
	/**
	 * Set to true by parse only for error 20007; Gson fills it only if the JSON has an isExpired
	 * key.
	 */
	private boolean isExpired = false;

	
	
	
	
	public int getNew_messages_count() {
		return new_messages_count;
	}

	public int getNotification_count() {
		return notification_count;
	}
	public boolean isExpired() {
		return isExpired;
	}



	/**
	 * Returns null for null input and a new instance otherwise.
	 */
	public ParsableBean parse(String jsondata) throws JSONException{
		HomeMessageCount homeMessageCount = null;
		if(jsondata != null){
			Gson gson = new GsonBuilder().create();
			homeMessageCount = new HomeMessageCount();
			// Only text that starts with "{" and ends with "}" is checked for the error code;
			// anything else goes straight to Gson.
			if (jsondata.startsWith("{") && jsondata.endsWith("}")) {
				JSONObject json_error = new JSONObject(jsondata);
				if (json_error.has("error")
						&& json_error.getInt("error") == 20007) {
					homeMessageCount.setExpired(true);
				} else {
					homeMessageCount = gson.fromJson(jsondata, HomeMessageCount.class);
				} 
			} else {
				homeMessageCount = gson.fromJson(jsondata, HomeMessageCount.class);
			}
		}
		
		return homeMessageCount;
	}



	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}




	public void setNew_messages_count(int new_messages_count) {
		this.new_messages_count = new_messages_count;
	}




	public void setNotification_count(int notification_count) {
		this.notification_count = notification_count;
	}


}
