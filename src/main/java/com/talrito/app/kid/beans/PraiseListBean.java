/*
 * Holds one page of praise records: the PraiseBean list, the total count, and cursors to the next
 * and previous pages. parse fills it from JSON in one Gson call, and getters read it.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

/**
 * 某用户【点赞】(Praise)列表
 * 
 */
public class PraiseListBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = -8445865216995841412L;

	private ArrayList<PraiseBean> list;
	private int total_number;// 点赞的总数
	private int next_cursor;// 下一页
	private int previous_cursor;// 上一页

	/**
	 * Null when the JSON has no list key, so callers should check before iterating.
	 */
	public ArrayList<PraiseBean> getList() {
		return list;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public int getPrevious_cursor() {
		return previous_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	@Override
	public ParsableBean parse(String body) {
		PraiseListBean praiseList = null;
		if (body != null) {
			praiseList = new GsonBuilder().create().fromJson(body,
					PraiseListBean.class);
		}
		return praiseList;
	}

}
