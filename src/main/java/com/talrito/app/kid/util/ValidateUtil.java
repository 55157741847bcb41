/*
 * Has one check, isEmail; leading and trailing spaces are trimmed before matching.
 */
package com.talrito.app.kid.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验。
 */
public class ValidateUtil {

	/**
	 * Requires a local part, "@", one or more dot-separated domain labels and a final label of at
	 * least two letters, so a one-letter final label fails.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** 是否是邮箱地址，如 name@example.com */
	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}
}
