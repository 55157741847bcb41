/*
 * Holds four size-keyed URL strings, big, middle, origin and small, which Gson decodes from a JSON
 * object with the same keys. parse returns a new instance, or null when given null.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class Download_urlsBean implements Serializable,ParsableBean{
	
	/**
	 * A fixed serialVersionUID of 1 lets stored forms still deserialize after the field list
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private String big;
	private String middle;
	private String origin;
	private String small;
	public String getBig() {
		return big;
	}
	public String getMiddle() {
		return middle;
	}
	public String getOrigin() {
		return origin;
	}
	public String getSmall() {
		return small;
	}
	@Override
	public ParsableBean parse(String json) {
		// Only null is rejected; an empty string still reaches Gson, which returns null for it.
		if( json !=  null ){
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, Download_urlsBean.class);
		}
		return null;
	}
	public void setBig(String big) {
		this.big = big;
	}
	public void setMiddle(String middle) {
		this.middle = middle;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public void setSmall(String small) {
		this.small = small;
	}
}
