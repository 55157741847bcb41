/*
 * Serializable pair of a download URL string and a numeric file id, with plain accessors; file_id
 * defaults to zero and download_url to null.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class MiddleBean implements Serializable {

	private static final long serialVersionUID = 1013353804927392954L;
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
