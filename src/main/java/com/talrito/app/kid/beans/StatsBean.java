/*
 * Holds three counters, for day, week and month, read by Gson from JSON keys of the same names. It
 * has only getters, so its values come from parsing; parse returns a new instance, or null for a
 * null string.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class StatsBean implements Serializable, ParsableBean{

	private static final long serialVersionUID = -5523762261218832969L;
	
	private int day;
	
	private int month;
	
	private int week;

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public int getWeek() {
		return week;
	}

	@Override
	public ParsableBean parse(String json) {
		StatsBean bean=null;
		if(json!=null)
		{
			Gson gson=new GsonBuilder().create();
			bean=gson.fromJson(json, StatsBean.class);
		}
		
		return bean;
	}
	
}
