/*
 * Serializable holder pairing a download location with a numeric file id; unlike the other beans
 * here it does not implement ParsableBean, so it has no parse step of its own.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 下载实体类
 *
 */
public class SmallBean implements Serializable {

	private static final long serialVersionUID = 7186321335823342130L;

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
