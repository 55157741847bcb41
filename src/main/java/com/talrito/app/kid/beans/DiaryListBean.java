/*
 * One page of diary entries grouped into DiaryListBeanDay days, with next_cursor for requesting
 * the next page and total_number for the overall count. parse fills it from JSON with Gson and
 * returns null for null or empty text.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class DiaryListBean implements Serializable, ParsableBean {
	private static final long serialVersionUID = 1L;
	private ArrayList<DiaryListBeanDay> list;
	private int next_cursor;
	private int total_number;

	/**
	 * Returns the stored list itself, which is null if the JSON had no list key.
	 */
	public ArrayList<DiaryListBeanDay> getList() {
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
		return !TextUtils.isEmpty(json) ? new GsonBuilder().create().fromJson(
				json, DiaryListBean.class) : null;
	}

	public void setList(ArrayList<DiaryListBeanDay> list) {
		this.list = list;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

}
