/*
 * Carries the condition and sort codes for a query, with getters only.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class ParamsBean implements Serializable {

	private static final long serialVersionUID = 8157667734259214653L;

	/**
	 * These initial values stay in place when the object is built through its no-argument
	 * constructor and the JSON omits the key.
	 */
	private int condition = -90;// 查询条件
	private int sort = -1;// 排序方式

	public int getCondition() {
		return condition;
	}
	public int getSort() {
		return sort;
	}



}
