package com.talrito.app.kid.ecmobile.models;

import com.talrito.app.config.AppConfig;

/** 商城接口的地址 */
public class ProtocolConst {
	public static final String BASE = AppConfig.BASE_URL + "/ecmobile/?url=";
	public static final String SIGNIN = BASE + "user/signin";
	public static final String USERINFO2 = BASE + "user/info";
	public static final String CARTLIST = BASE + "cart/list";
}
