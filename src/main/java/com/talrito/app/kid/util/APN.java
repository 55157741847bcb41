/*
 * String constants for the access point kind and the carrier WAP proxy hosts; callers compare
 * against them with equals.
 */
package com.talrito.app.kid.util;

/**
 * 接入点类型（ApnUtil.getApnType 的结果）与运营商 WAP 代理地址。
 */
public class APN {
	public static final String WIFI = "wifi";
	public static final String WAP = "wap";
	public static final String NET = "net";
	/** 中国移动 cmwap 代理 */
	public static final String CMPROXY = "10.0.0.172";
	/** 中国电信 ctwap 代理 */
	public static final String CTPROXY = "10.0.0.200";
}
