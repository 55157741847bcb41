/*
 * Holds one page of a topic view: the group, the topic itself as a TopicBean, the topic-and-post
 * entries in list, a favourite flag, a next_cursor for paging and a total_number. Gson reads the
 * whole page, nested beans included, in one parse call, which returns null for a null string.
 * group and topic have getters but no setters, so they change only through parsing.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class TopicAndPostListBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = -8873826827265656724L;

	private String desc;
	
	private String error;
	
	private Listinfobean group;
	
	private boolean is_favorite;
	
	private ArrayList<TopicAndPostBean> list;
	
	private int next_cursor;
	
	private TopicBean topic;
	
	/**
	 * Taken from the reply as sent and not derived from list.size(), so the two can differ.
	 */
	private int total_number;

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public Listinfobean getGroup() {
		return group;
	}

	public boolean isIs_favorite() {
		return is_favorite;
	}

	public ArrayList<TopicAndPostBean> getList() {
		return list;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public TopicBean getTopic() {
		return topic;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}

	public void setList(ArrayList<TopicAndPostBean> list) {
		this.list = list;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	@Override
	public ParsableBean parse(String json) {
		TopicAndPostListBean bean = null;
		if(json != null){
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, TopicAndPostListBean.class);
		}
		return bean;
	}
	
}
