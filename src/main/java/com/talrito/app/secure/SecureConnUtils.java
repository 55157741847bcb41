/*
 * Hashes deviceId, time and key, concatenated in that order as UTF-8, with MD5. It returns the hex
 * text that HttpResource.byte2hex produces, or an empty string if hashing fails.
 */
package com.talrito.app.secure;

import com.talrito.app.http.HttpResource;

import java.security.MessageDigest;

/**
 * 请求头 lmyrmd5 的签名：MD5(deviceId + time + key)，十六进制小写
 */
public class SecureConnUtils {

	public static String encode(String deviceId, String time, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return HttpResource.byte2hex(md.digest((deviceId + time + key).getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}
}
