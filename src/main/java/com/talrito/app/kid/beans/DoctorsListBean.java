/*
 * Holds one page of UserActorBean entries with a next cursor and a total number, decoded by Gson
 * in a single call. parse ignores the receiver and returns a new instance, or null for null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class DoctorsListBean implements Serializable,ParsableBean{

	private static final long serialVersionUID = 2805385889209977000L;
	
	/**
	 * Stays null when the JSON has no list key, so callers must check it before iterating.
	 */
	private ArrayList<UserActorBean> list ;
	private int next_cursor ;
	private int total_number ;
	
	public ArrayList<UserActorBean> getList() {
		return list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}
	@Override
	public ParsableBean parse(String json) {
		if( json !=  null ){
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, DoctorsListBean.class);
		}
		return null;
	}
	public void setList(ArrayList<UserActorBean> list) {
		this.list = list;
	}
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}
	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
	
	

}
