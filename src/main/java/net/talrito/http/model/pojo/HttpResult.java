/*
 * Result of one HTTP call: a status code and the raw response bytes, both null until their setters
 * are called.
 */
package net.talrito.http.model.pojo;

import net.talrito.dataparse.model.HttpCode;

/**
 * 一次网络请求的结果：状态码和响应数据
 */
public class HttpResult {

	private HttpCode resultCode;
	private byte[] data;

	public HttpCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(HttpCode resultCode) {
		this.resultCode = resultCode;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
