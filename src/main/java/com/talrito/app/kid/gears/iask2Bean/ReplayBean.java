/*
 * Plain serializable holder for the three string fields of a quoted reply.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 引用的回复（工具项 t=0）：c 内容，u 用户名，id 被引用的回答
 */
public class ReplayBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * These fields have no defaults, unlike the other beans here, so getters return null until
	 * set.
	 */
	private String c;
	private String u;
	private String id;

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
