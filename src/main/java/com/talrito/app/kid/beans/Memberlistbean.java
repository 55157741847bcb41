/*
 * Holds one page of a user list reply, with the users, a paging cursor, a total count, and desc
 * and error text. parse turns JSON into a new instance through Gson.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

/**
 * 用户列表（圈子成员、粉丝、关注、排行榜）
 */
public class Memberlistbean implements Serializable, ParsableBean {

	private static final long serialVersionUID = 1L;
	private String desc;
	private String error;
	private ArrayList<UserActorBean> list;
	private int next_cursor;
	private int total_number;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public ArrayList<UserActorBean> getList() {
		return list;
	}

	public void setList(ArrayList<UserActorBean> list) {
		this.list = list;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	@Override
	public ParsableBean parse(String json) {
		// Returns a fresh object rather than filling this one, and null for null input. Gson fills
		// fields by their exact names, so next_cursor and total_number must match the JSON keys.
		return json != null ? new GsonBuilder().create().fromJson(json, Memberlistbean.class) : null;
	}

}
