/*
 * Describes one tab option: a name, an int tab type and a nested ParamsBean. It has no parse
 * method and only getters, so its values come from whatever deserializes it.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class OptionsBean implements Serializable {

	private static final long serialVersionUID = -1708283379999676113L;

	private String name;// 名称
	private int type;// Tab类型
	private ParamsBean params;// 查询与排序参数
	
	public String getName() {
		return name;
	}
	public ParamsBean getParams() {
		return params;
	}
	public int getType() {
		return type;
	}


}
