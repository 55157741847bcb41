/*
 * Serializable holder of a single image URL string, which is null until set.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 一种尺寸的图片地址
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
