/*
 * One picture entry of a post; getUris turns the stored uri, or url as a fallback, into an array
 * of addresses for display.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 图片墙上的一条（帖子的图片），uri 可以是以逗号分隔的多张图片地址
 */
public class IaskPictureBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * String fields start empty rather than null, so getters return null only after a setter
	 * passes null.
	 */
	private String id = "";
	private String hostId = "";
	private String hostType = "";
	private String pictureType = "";
	private String uri = "";
	private String url = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getHostType() {
		return hostType;
	}

	public void setHostType(String hostType) {
		this.hostType = hostType;
	}

	public String getPictureType() {
		return pictureType;
	}

	public void setPictureType(String pictureType) {
		this.pictureType = pictureType;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 这一条的图片地址：uri 按逗号拆开；uri 为空时用 url
	 */
	public String[] getUris() {
		// A non-empty uri wins; url is read only when uri is null or empty.
		String s = (uri != null && uri.length() > 0) ? uri : url;
		if (s == null || s.length() == 0) {
			// Returns a one-element array holding an empty string, never an empty array, so
			// callers can read index 0 without a length check.
			return new String[] { "" };
		}
		// Example: "a.jpg,b.jpg" gives two entries; spaces after commas are kept, and a trailing
		// comma adds no empty entry.
		return s.split(",");
	}
}
