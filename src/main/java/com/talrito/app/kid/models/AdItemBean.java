/*
 * Carries one advertisement entry from the home response. HomeBean.parse hands each non-empty
 * element of the top_ads array to Gson, which matches these snake_case field names to JSON keys
 * and sets the fields directly, so the accessors play no part in parsing.
 */
package com.talrito.app.kid.models;

import java.io.Serializable;

public class AdItemBean implements Serializable{
	
	private static final long serialVersionUID=-4235960721535452147L;
	/**
	 * Keys missing from the JSON keep these initial values, null for text and 0 for numbers,
	 * because Gson runs the implicit no-argument constructor before it sets fields.
	 */
	private String key=null;
	private String title=null;
	private int display_order=0;
	private int file_id=0;
	/**
	 * Times stay as the raw strings sent by the server; nothing in this class parses or compares
	 * them.
	 */
	private String begin_time=null;
	private String end_time=null;
	private String status=null;
	private String url=null;
	private String create_time=null;
	private FileMetas file_meta=null;
	public String getBegin_time() {
		return begin_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getDisplay_order() {
		return display_order;
	}
	public String getEnd_time() {
		return end_time;
	}
	public int getFile_id() {
		return file_id;
	}
	public FileMetas getFile_meta() {
		return file_meta;
	}
	public String getKey() {
		return key;
	}
	public String getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}
	public void setFile_meta(FileMetas file_meta) {
		this.file_meta = file_meta;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
