/*
 * Static helpers: gzipDecoder inflates a whole gzip buffer in memory, and urlEncode turns one
 * parameter value into UTF-8 form encoding.
 */
package net.talrito.http.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

/**
 * 编码工具：gzip解压，url编码
 */
public class CodeUtil {

	/**
	 * 解压gzip数据
	 */
	public static byte[] gzipDecoder(byte[] data) throws IOException {
		// A buffer that lacks a gzip header fails here with an IOException before anything is
		// read.
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * url参数编码（utf-8）
	 */
	public static String urlEncode(String value) throws UnsupportedEncodingException {
		// Spaces become "+" and reserved signs become %XX escapes, so "a b&c" gives "a+b%26c"; a
		// null value gives "".
		return value == null ? "" : URLEncoder.encode(value, "utf-8");
	}
}
