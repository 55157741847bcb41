/*
 * Groups the four renditions of one file (big, middle, origin, small) as ImageInfo objects,
 * reached through FileMetas.download_urls.
 */
package com.talrito.app.kid.models;

import java.io.Serializable;

import com.talrito.app.kid.beans.ImageInfo;

public class DownloadUrls implements Serializable{

	private static final long serialVersionUID = -5817798883648298365L;
	private ImageInfo big=null;
	private ImageInfo middle=null;
	private ImageInfo origin=null;
	private ImageInfo small=null;
	public ImageInfo getBig() {
		return big;
	}
	public ImageInfo getMiddle() {
		return middle;
	}
	public ImageInfo getOrigin() {
		return origin;
	}
	/**
	 * The small rendition is read through getSmal. Gson fills the field itself, so the accessor
	 * name does not affect parsing.
	 */
	public ImageInfo getSmal() {
		return small;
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
	public void setSmall(ImageInfo small) {
		this.small = small;
	}

}
