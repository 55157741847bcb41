/*
 * One page of DoctorOnlineBean entries, with next_cursor for the following page and total_number
 * for the full count, built from JSON by parse in one Gson pass. Null input gives null, and keys
 * missing from the JSON leave the list null and the ints at 0.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class DoctorOnlineListBean implements Serializable, ParsableBean {
	private static final long serialVersionUID = 1L;
	private ArrayList<DoctorOnlineBean> list;
	private int next_cursor;
	private int total_number;

	public ArrayList<DoctorOnlineBean> getList() {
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
		return json != null ? new GsonBuilder().create().fromJson(json,
				DoctorOnlineListBean.class) : null;
	}

	public void setList(ArrayList<DoctorOnlineBean> list) {
		this.list = list;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

}
