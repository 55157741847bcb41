/*
 * Holds a page of FeedFriendsBean entries between a previous and a next cursor, decoded in one
 * Gson call. parse leaves the receiver untouched and returns a new instance, or null for null
 * input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class FeedFriendsListBean implements Serializable,ParsableBean {

	private static final long serialVersionUID = -7890203331235817821L;
	
	/**
	 * Null when the JSON has no list key, and the cursors default to 0 when their keys are absent.
	 */
	private ArrayList<FeedFriendsBean> list ;
	private int next_cursor ;
	private int previous_cursor ;
	
	public ArrayList<FeedFriendsBean> getList() {
		return list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getPrevious_cursor() {
		return previous_cursor;
	}
	@Override
	public ParsableBean parse(String json) {
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, FeedFriendsListBean.class);
		}
		return null;
	}
	public void setList(ArrayList<FeedFriendsBean> list) {
		this.list = list;
	}
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}
	public void setPrevious_cursor(int previous_cursor) {
		this.previous_cursor = previous_cursor;
	}
	

}
