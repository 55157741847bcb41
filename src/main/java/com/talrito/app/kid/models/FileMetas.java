/*
 * Describes one stored file: its id, name, MIME type, image flag and the DownloadUrls for its
 * renditions. Several beans embed it as file_meta or avatar.
 */
package com.talrito.app.kid.models;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class FileMetas implements Serializable,ParsableBean {

	private static final long serialVersionUID = 8474823193922298663L;
	
	private DownloadUrls download_urls=null;
	private int file_id=0;
	private String file_name=null;
	/**
	 * is_image stays false when the key is absent.
	 */
	private boolean is_image=false;
	private String mime_type=null;
	
	public DownloadUrls getDownload_urls() {
		return download_urls;
	}
	public int getFile_id() {
		return file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getMime_type() {
		return mime_type;
	}
	public boolean isIs_image() {
		return is_image;
	}
	public void setDownload_urls(DownloadUrls download_urls) {
		this.download_urls = download_urls;
	}
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setIs_image(boolean is_image) {
		this.is_image = is_image;
	}
	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}
	/**
	 * Returns a new FileMetas made by Gson rather than filling this one; null and empty strings
	 * both give null because TextUtils.isEmpty screens them first.
	 */
	@Override
	public ParsableBean parse(String json) {
		return !TextUtils.isEmpty(json)?new GsonBuilder().create().fromJson(json, FileMetas.class):null;
	}

}
