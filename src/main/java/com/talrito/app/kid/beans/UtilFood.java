/*
 * Holds one complementary-food entry: the client id, the food name and the date. It has no
 * conversion step, and the accessors do no checks.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 宝宝动态：辅食记录
 */
public class UtilFood implements Serializable {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String name;
	private String testDate;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTestDate() {
		return testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

}
