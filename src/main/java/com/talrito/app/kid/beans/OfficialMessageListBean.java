/*
 * Holds one page of official messages from JSON: the total count, the list of OfficialMessageBean
 * items and the cursor for the next page. parse fills the whole tree in one Gson call, so the
 * nested items come from the same body.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

/**
 * 官方消息列表
 * 
 */
public class OfficialMessageListBean implements Serializable, ParsableBean {


	private static final long serialVersionUID = 5596639065023082758L;

	
	private int total_number;// 消息总数
	private ArrayList<OfficialMessageBean> list;// 消息列表
	private int next_cursor;// 下一页

	/**
	 * Null when the JSON has no list key, so callers should check before iterating.
	 */
	public ArrayList<OfficialMessageBean> getList() {
		return list;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	@Override
	public ParsableBean parse(String body) {
		OfficialMessageListBean pmList = null;
		if (body != null) {
			pmList = new GsonBuilder().create().fromJson(body,
					OfficialMessageListBean.class);
		}
		return pmList;
	}

}
