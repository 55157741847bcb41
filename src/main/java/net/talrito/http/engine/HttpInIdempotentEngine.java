/*
 * Creates an HttpPost on the request's url and implements nothing else, so the tag and the body
 * are left to subclasses.
 */
package net.talrito.http.engine;

import net.talrito.http.request.HttpBaseRequest;

import org.apache.http.client.methods.HttpPost;

/**
 * 非幂等请求（POST）的引擎：子类填充请求体
 */
public abstract class HttpInIdempotentEngine extends HttpEngine {

	public HttpInIdempotentEngine(HttpBaseRequest httpReq) {
		super(httpReq);
	}

	@Override
	protected void initRequest() {
		requestBase = new HttpPost(baseRequest.getUrl());
	}
}
