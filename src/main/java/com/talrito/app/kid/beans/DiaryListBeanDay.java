/*
 * Groups the DiaryBean entries that share one date string, as an element of the list in
 * DiaryListBean. parse returns null for null or empty text. Otherwise it returns a new instance
 * built by Gson, with each nested DiaryBean filled in the same pass.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class DiaryListBeanDay implements Serializable, ParsableBean {
	private String date;
	private ArrayList<DiaryBean> list;

	public String getDate() {
		return date;
	}

	public ArrayList<DiaryBean> getList() {
		return list;
	}

	@Override
	public ParsableBean parse(String json) {
		return !TextUtils.isEmpty(json) ? new GsonBuilder().create().fromJson(
				json, DiaryListBeanDay.class) : null;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setList(ArrayList<DiaryBean> list) {
		this.list = list;
	}

}
