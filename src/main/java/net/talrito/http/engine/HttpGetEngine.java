/*
 * Builds an HttpGet from the request's url and leaves setRequestParams empty, because a GET
 * carries no body; the inherited TAG is set to this class's name.
 */
package net.talrito.http.engine;

import net.talrito.http.request.HttpBaseRequest;

import org.apache.http.client.methods.HttpGet;

/**
 * GET请求的引擎：参数已在url中，没有请求体
 */
public class HttpGetEngine extends HttpEngine {

	public HttpGetEngine(HttpBaseRequest httpReq) {
		super(httpReq);
	}

	@Override
	protected void initTag() {
		TAG = "HttpGetEngine";
	}

	@Override
	protected void initRequest() {
		requestBase = new HttpGet(baseRequest.getUrl());
	}

	@Override
	protected void setRequestParams() {
	}
}
