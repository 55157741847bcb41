/*
 * Carries a single time_left integer read by Gson from a JSON object; it has a getter only, and
 * parse returns a new instance or null when the string is null.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class TimeLeftBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = 6090622368588350254L;
	
	private int time_left;

	public int getTime_left() {
		return time_left;
	}

	@Override
	public ParsableBean parse(String json) {
		
		TimeLeftBean bean = null;
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, TimeLeftBean.class);
		}
		return bean;
	}

}
