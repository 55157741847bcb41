/*
 * Serializable holder of four ImageInfo entries, one for each image size, with getters and setters
 * and no parsing of its own.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class DownloadUrls implements Serializable {

	private static final long serialVersionUID = -5817798883648298365L;

	private ImageInfo big = null;
	private ImageInfo middle = null;
	private ImageInfo origin = null;
	/**
	 * Spelled smal, so any mapper that fills fields by name would look for a key named smal, not
	 * small.
	 */
	private ImageInfo smal = null;

	public ImageInfo getBig() {
		return big;
	}

	public ImageInfo getMiddle() {
		return middle;
	}

	public ImageInfo getOrigin() {
		return origin;
	}

	public ImageInfo getSmal() {
		return smal;
	}

	public void setBig(ImageInfo big) {
		this.big = big;
	}

	public void setMiddle(ImageInfo middle) {
		this.middle = middle;
	}

	public void setOrigin(ImageInfo origin) {
		this.origin = origin;
	}

	public void setSmal(ImageInfo smal) {
		this.smal = smal;
	}

}
