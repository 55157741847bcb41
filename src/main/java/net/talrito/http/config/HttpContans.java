/*
 * Shared string constants: content-type selectors compared with a request's content type, charset
 * names and a header name.
 */
package net.talrito.http.config;

public class HttpContans {

	public static final String RES_HEADER_JSESSION = "jsession";//contans the jsession
	
	public static final String CONTENT_TYPE_JSON = "json";
	
	public static final String CONTENT_TYPE_XML = "xml";
	
	public static final String CHARSET_UTF = "utf-8";
	
	public static final String CHARSET_GBK = "gbk";
}
