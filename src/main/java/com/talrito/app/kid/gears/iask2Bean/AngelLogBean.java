/*
 * Serializable holder for six String fields with plain getters and setters. No field has a
 * default, so each getter returns null until its setter runs.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 分享的图片/日记（工具项 t=5 图片，t=6 日记）：c 内容，d 日期，img 小图，mimg 大图
 */
public class AngelLogBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String t;
	private String c;
	private String d;
	private String n;
	private String img;
	private String mimg;

	public String getT() {
		return t;
	}

	/**
	 * t is held as a String, so code that compares it must use equals, not ==.
	 */
	public void setT(String t) {
		this.t = t;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMimg() {
		return mimg;
	}

	public void setMimg(String mimg) {
		this.mimg = mimg;
	}

}
