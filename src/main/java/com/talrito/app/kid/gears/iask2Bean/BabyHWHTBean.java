/*
 * Serializable holder for five String fields with plain getters and setters. Every value stays a
 * String, and each is null until set.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 分享的身高/体重/头围/体温（工具项 t=1..4）：r 日期，n 宝宝名，d 数值，tip 显示用的一句话
 */
public class BabyHWHTBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String t;
	private String r;
	private String n;
	private String d;
	private String tip;

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	/**
	 * tip is stored as given; nothing here builds it from the other fields.
	 */
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}
