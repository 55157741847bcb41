/*
 * Immutable pair of HTTP status code and response text, which BaseModel passes along with each
 * parsed reply.
 */
package com.talrito.app.kid.ecmobile.comms.http.core;

/** 一次商城请求的 HTTP 结果：状态码（网络不通为 0）和回复文本 */
public class ResponseInfo {

	private final int code;
	private final String body;

	public ResponseInfo(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getBody() {
		return body;
	}
}
