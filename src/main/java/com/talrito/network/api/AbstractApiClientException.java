package com.talrito.network.api;

/**
 * ApiClient 请求失败的原因：网络或 HTTP 错误（statusCode 为 HTTP 状态，网络不通为 0），
 * 或服务器回复中的 error 代码（20007 为 access token 过期）。
 */
public class AbstractApiClientException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;
	private final int errorCode;

	public AbstractApiClientException(String message, int statusCode, int errorCode) {
		super(message);
		this.statusCode = statusCode;
		this.errorCode = errorCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
