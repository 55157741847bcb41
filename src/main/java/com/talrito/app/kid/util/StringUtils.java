/*
 * Has one helper, getLessString. For example, ("abcdef", 3) gives "abc...".
 */
package com.talrito.app.kid.util;

/**
 * 字符串工具。
 */
public class StringUtils {

	/** 超过 max 个字的截成 max 个字加 "..."；null 为 "" */
	public static String getLessString(String str, int max) {
		if (str == null) {
			return "";
		}
		return str.length() > max ? str.substring(0, max) + "..." : str;
	}
}
