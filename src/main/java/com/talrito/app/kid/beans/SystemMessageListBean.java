/*
 * Wraps one page of system messages with counts of new followers and new likes and a next_cursor.
 * Gson builds the list and each SystemMessageBean inside it in one pass, and parse returns null
 * for a null string.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class SystemMessageListBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = -3083879840021558056L;
	
	private ArrayList<SystemMessageBean> list;
	
	private int new_follower_count;
	
	private int new_likes_count;
	
	/**
	 * An int, so a cursor sent as a fractional number or as a value beyond int range makes parsing
	 * fail with a Gson exception.
	 */
	private int next_cursor;

	public ArrayList<SystemMessageBean> getList() {
		return list;
	}

	public int getNew_follower_count() {
		return new_follower_count;
	}

	public int getNew_likes_count() {
		return new_likes_count;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	@Override
	public ParsableBean parse(String json) {
		SystemMessageListBean bean = null;
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, SystemMessageListBean.class);
		}
		return bean;
	}
}
