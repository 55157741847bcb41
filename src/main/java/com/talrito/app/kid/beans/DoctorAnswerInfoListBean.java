/*
 * One page of answer posts for a topic: the TopicBean, a list of DoctorAnswerBean, next_cursor for
 * paging and total_number. parse builds the whole tree from JSON in one Gson pass and returns null
 * on null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class DoctorAnswerInfoListBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = 1L;
	private ArrayList<DoctorAnswerBean> list;
	private int next_cursor;
	/**
	 * Gson writes this field directly from the topic key, so parsing sets it without any setter.
	 */
	private TopicBean topic;
	private int total_number;

	public ArrayList<DoctorAnswerBean> getList() {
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

	@Override
	public ParsableBean parse(String json) {
		return json != null ? new GsonBuilder().create().fromJson(json,
				DoctorAnswerInfoListBean.class) : null;
	}

	public void setList(ArrayList<DoctorAnswerBean> list) {
		this.list = list;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

}
