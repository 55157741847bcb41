/*
 * Holds a POST body as either a raw string or form parameters. Both start null, and setting one
 * never clears the other.
 */
package net.talrito.http.request;

import oauth.signpost.http.HttpParameters;

/**
 * POST请求：json/xml时发送bodyData，其它类型发送表单参数bodyParams
 */
public abstract class HttpPostRequest extends HttpBaseRequest {

	private String bodyData;
	private HttpParameters bodyParams;

	public String getBodyData() {
		return bodyData;
	}

	public void setBodyData(String bodyData) {
		this.bodyData = bodyData;
	}

	public HttpParameters getBodyParams() {
		return bodyParams;
	}

	public void setBodyParams(HttpParameters bodyParams) {
		this.bodyParams = bodyParams;
	}
}
