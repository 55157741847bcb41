/*
 * Serializable hospital record whose fields are all strings, coordinates and distance included, so
 * callers must parse them before doing arithmetic. distance has no source inside the record and
 * stays null until a setter fills it.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 医院（医疗搜索的 XML 回复 hospital 元素）：notice 为预约提示，degree 为等级，distance 为与当前位置的米数（客户端算出）
 */
public class Hospital implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * Coordinates are text, so a malformed value fails only when a caller parses it.
	 */
	private String latitude;
	private String longtitude;
	private String loc;
	private String notice;
	private String degree;
	private String distance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
