/*
 * Shared constants: a client tag string, the UTF-8 charset name and a 1024-byte read buffer size.
 */
package net.talrito.http.util;

public class Constants {

	public static final String TAG = "wxxr_Http_Client";

	public static final String UTF8 = "utf-8";

	public static final int READ_BUFFER = 1024;
}
