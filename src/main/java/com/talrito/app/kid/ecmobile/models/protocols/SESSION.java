/*
 * One process-wide session holder, created eagerly; sid and uid start empty.
 */
package com.talrito.app.kid.ecmobile.models.protocols;

/**
 * 商城的登录会话：sid 与 uid（退出登录时清空）
 */
public class SESSION {

	private static final SESSION instance = new SESSION();

	public String sid = "";
	public String uid = "";

	public static SESSION getInstance() {
		return instance;
	}
}
