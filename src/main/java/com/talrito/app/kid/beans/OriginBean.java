/*
 * Pairs a file id with its download URL; a plain serializable holder with getters and setters and
 * no parsing of its own.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class OriginBean implements Serializable{

	private static final long serialVersionUID = 7365393973910164L;

	private String download_url;
	private int file_id;
	
	public String getDownload_url() {
		return download_url;
	}
	
	public int getFile_id() {
		return file_id;
	}
	
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}
	
}
