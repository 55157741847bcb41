/*
 * Holds a page of TopicBean items together with the group they belong to, a next_cursor and a
 * total_number. Gson fills everything in parse, which returns null for a null string. The setters
 * for list, cursor and total let callers change a parsed page, while group can come only from
 * parsing.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class TopicListBean implements Serializable,ParsableBean {

	private static final long serialVersionUID = -1097652873199189832L;

	private Listinfobean group;

	private ArrayList<TopicBean> list;

	private int next_cursor;

	private int total_number;


	public Listinfobean getGroup() {
		return group;
	}

	public ArrayList<TopicBean> getList() {
		return list;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}


	public void setList(ArrayList<TopicBean> list) {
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
		TopicListBean bean = null;
		if(json != null){
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(json, TopicListBean.class);
		}
		return bean;
	}
}
