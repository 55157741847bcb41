/*
 * Builds every shop endpoint from one base address plus a url query parameter naming the route;
 * all of it is fixed when the class loads.
 */
package com.talrito.app.kid.ecmobile.models;

import com.talrito.app.config.AppConfig;

/** 商城接口的地址 */
public class ProtocolConst {
	/**
	 * Ends in ?url=, so routes append directly and any further parameter must start with &, as
	 * orderList does.
	 */
	public static final String BASE = AppConfig.BASE_URL + "/ecmobile/?url=";
	public static final String SIGNIN = BASE + "user/signin";
	public static final String SIGNUP = BASE + "user/signup";
	public static final String USERINFO2 = BASE + "user/info";
	public static final String HOMEDATA = BASE + "home/data";
	public static final String CARTLIST = BASE + "cart/list";
	public static final String CHECKORDER = BASE + "flow/checkOrder";
	public static final String FLOWDONE = BASE + "flow/done";
	public static final String ORDERLIST = BASE + "order/list";
}
