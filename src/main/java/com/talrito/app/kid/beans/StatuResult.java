/*
 * Has the same shape as a result reply: a numeric result plus desc and error strings, filled by
 * Gson. parse tests with TextUtils.isEmpty, so both a null and an empty string return null without
 * calling Gson.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class StatuResult implements Serializable,ParsableBean{
	private static final long serialVersionUID = 1L;
	private String desc;
	private String error;
	/**
	 * Stays 0 when the JSON omits the result key, since Gson leaves an absent int field at its
	 * default.
	 */
	private int result;
	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public int getResult() {
		return result;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setResult(int result) {
		this.result = result;
	}
	@Override
	public ParsableBean parse(String json) {
		StatuResult bean=null;
		if(!TextUtils.isEmpty(json)){
		Gson gson=new GsonBuilder().create();
		bean=gson.fromJson(json, StatuResult.class);
		}
		return bean;
	}
	
}
