/*
 * Holds a page of FavoriteBean entries with a next cursor and a total number. Gson decodes it in
 * one call and builds each nested FavoriteBean directly, without calling that class's parse.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

import net.common.data.bean.ParsableBean;

/**
 * 
 * 收藏列表
 **/
public class FavoriteListBean implements Serializable,ParsableBean{

	/**
	 * Gson picks FavoriteBean for each element from the declared List type; the field stays null
	 * when the key is absent.
	 */
	private List<FavoriteBean> list ;
	private int next_cursor ;
	private int total_number ;
	
	public List<FavoriteBean> getList() {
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
		if(!TextUtils.isEmpty(json)){
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, FavoriteListBean.class);
		}
		return null;
	}
	public void setList(List<FavoriteBean> list) {
		this.list = list;
	}
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
	
	
}
