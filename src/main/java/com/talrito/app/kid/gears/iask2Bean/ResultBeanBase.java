/*
 * Serializable base holding the server's result code as a string; it stays null until set.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 结果的基类：code 为服务器返回的结果码
 */
public class ResultBeanBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
