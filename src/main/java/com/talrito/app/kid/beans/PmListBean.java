/*
 * Holds one page of a private message conversation: the current actor's id, the other actor,
 * whether the current user is blocked, the total count, the PmBean list and the next cursor, plus
 * an error string. parse fills everything from JSON in one Gson call.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

/**
 * 私信列表
 * 
 */
public class PmListBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = 5855579052016840847L;

	// 当前TA发送消息的id
	private int current_actor_id;
	// 目标用户
	private UserActorBean target_actor;
	// 是否被对方加入黑名单
	private boolean is_blocked;
	// 私信总数
	private int total_number;
	// 消息列表
	private ArrayList<PmBean> list;
	// 下一页
	private int next_cursor;

	public int getCurrent_actor_id() {
		return current_actor_id;
	}

	/**
	 * error is declared at the end of the class and has no setter, so its value comes only from
	 * the JSON key of the same name during parse.
	 */
	public String getError() {
		return error;
	}

	public ArrayList<PmBean> getList() {
		return list;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public UserActorBean getTarget_actor() {
		return target_actor;
	}

	public int getTotal_number() {
		return total_number;
	}

	public boolean isIs_blocked() {
		return is_blocked;
	}

	@Override
	public ParsableBean parse(String body) {
		PmListBean pmList = null;
		if (body != null) {
			pmList = new GsonBuilder().create().fromJson(body,
					PmListBean.class);
		}
		return pmList;
	}

	public void setCurrent_actor_id(int current_actor_id) {
		this.current_actor_id = current_actor_id;
	}

	public void setIs_blocked(boolean is_blocked) {
		this.is_blocked = is_blocked;
	}

	public void setList(ArrayList<PmBean> list) {
		this.list = list;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	private String error;
}
