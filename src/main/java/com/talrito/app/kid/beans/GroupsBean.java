package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class GroupsBean implements Serializable,ParsableBean{
	private static final long serialVersionUID = 4092199807949588343L;
	private String desc;
	/**
	 * error is read as a String here, so a numeric error value is kept as its text.
	 */
	private String error;
	/**
	 * Has no initializer, so getList returns null when the response has no list key.
	 */
	private  ArrayList<Listinfobean> list;
	private int next_cursor;
	private int total_number;

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public ArrayList<Listinfobean> getList() {
	    return list;
	}
	public int getNext_cursor() {
	    return next_cursor;
	}
	public int getTotal_number() {
	    return total_number;
	}

	/**
	 * @param desc the desc to set
	 */
	public void setDesc(String desc) {
	    this.desc = desc;
	}
	/**
	 * @param error the error to set
	 */
	public void setError(String error) {
	    this.error = error;
	}
	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<Listinfobean> list) {
	    this.list = list;
	}
	/**
	 * @param next_cursor the next_cursor to set
	 */
	public void setNext_cursor(int next_cursor) {
	    this.next_cursor = next_cursor;
	}
	/**
	 * @param total_number the total_number to set
	 */
	public void setTotal_number(int total_number) {
	    this.total_number = total_number;
	}
	
	
	/**
	 * Only null is caught here. An empty string also comes back null from Gson, and malformed JSON
	 * throws.
	 */
	@Override
    public ParsableBean parse(String json) {
		if(json != null){
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json,GroupsBean.class);
		}
		return null;
    }

}
