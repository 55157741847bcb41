/*
 * Reuses ResultBean's fields and overrides parse so that Gson builds a ResetPasswordBean. A null
 * JSON string gives null instead of an exception.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 重置密码、验证码、加入/退出圈子等只返回结果码的回复：与 ResultBean 同一形状 {desc,error,result}
 */
public class ResetPasswordBean extends ResultBean {

	private static final long serialVersionUID = 1L;

	@Override
	public ResetPasswordBean parse(String json) {
		if (json == null) {
			return null;
		}
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json, ResetPasswordBean.class);
	}
}
