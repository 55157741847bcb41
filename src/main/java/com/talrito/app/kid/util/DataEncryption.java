/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text through
 * HttpResource.byte2hex.
 */
package com.talrito.app.kid.util;

import java.security.MessageDigest;

import com.talrito.app.http.HttpResource;

/**
 * 数据加密：MD5 摘要（小写十六进制）。
 */
public class DataEncryption {

	/**
	 * Declares Exception because the algorithm lookup and the encoding can both throw checked
	 * exceptions.
	 */
	public static String getMD5Str(String str) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		return HttpResource.byte2hex(md.digest(str.getBytes("UTF-8")));
	}
}
