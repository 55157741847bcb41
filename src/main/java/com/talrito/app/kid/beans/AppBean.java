/*
 * Describes one app entry with a name, description, link, image address and file id, and is the
 * element type of AppListBean's apps list. parse sends only non-empty text to Gson and returns
 * null for null or empty input.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class AppBean implements Serializable,ParsableBean{

	private static final long serialVersionUID = 1L;
	
	private String name;
	private String description;
	private String url;
	/**
	 * imgurl holds an image address as text and is kept apart from file_id, so either can be set
	 * without the other.
	 */
	private String imgurl;
	private int file_id;
	
	
	public String getDescription() {
		return description;
	}
	public int getFile_id() {
		return file_id;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public ParsableBean parse(String jsonText) {
		if(!TextUtils.isEmpty(jsonText)){
			return new GsonBuilder().create().fromJson(jsonText, AppBean.class);
		}
		return null;
	}
	
	
}
