/*
 * Holds one page of body records: a baby profile, a list of BodyTypeBean entries, the total count
 * and a next cursor, plus desc and error strings. parse lets Gson build the profile, every list
 * entry and the counters from any non-null text in one pass.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class BodyListBean implements Serializable,ParsableBean{
	private static final long serialVersionUID = -1117537931038498609L;
	
	private BabyProfileBean baby_profile;
	private ArrayList<BodyTypeBean> list;
	private int    total_number;
	/**
	 * next_cursor and total_number default to 0 when the reply leaves them out, and list stays
	 * null rather than empty.
	 */
	private int    next_cursor;
	private String desc;
	private String error;
	

	public BabyProfileBean getBaby_profile() {
		return baby_profile;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public ArrayList<BodyTypeBean> getList() {
		return list;
	}


	public int getNext_cursor() {
		return next_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	@Override
	public ParsableBean parse(String jsonText) {
		if (jsonText != null) {
			return new GsonBuilder().create().fromJson(jsonText, BodyListBean.class);
		}
		return null;
	}

	public void setBaby_profile(BabyProfileBean baby_profile) {
		this.baby_profile = baby_profile;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setList(ArrayList<BodyTypeBean> list) {
		this.list = list;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
	
	
	
	
}
