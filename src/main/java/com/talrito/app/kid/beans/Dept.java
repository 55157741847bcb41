/*
 * Serializable department record with an id, a name and the diseases under it. diseaList has no
 * default, so it is null until set.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 科室（assets/test_search_disease 的 dept 元素）及其疾病
 */
public class Dept implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private List<Disea> diseaList;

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

	public List<Disea> getDiseaList() {
		return diseaList;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setDiseaList(List<Disea> diseaList) {
		this.diseaList = diseaList;
	}
}
