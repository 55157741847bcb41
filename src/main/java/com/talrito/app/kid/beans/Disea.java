/*
 * Serializable disease record holding an id, a name and intr; all three are strings with no
 * default, so each is null until set.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 疾病（assets/test_search_disease 的 disea 元素）：intr 为疾病介绍页地址
 */
public class Disea implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String intr;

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

	public String getIntr() {
		return intr;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}
}
