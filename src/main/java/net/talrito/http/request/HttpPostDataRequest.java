/*
 * A POST request whose engine is an HttpPostEngine built for this same request.
 */
package net.talrito.http.request;

import net.talrito.http.engine.HttpPostEngine;

/**
 * POST数据请求，由HttpPostEngine发送
 */
public class HttpPostDataRequest extends HttpPostRequest {

	@Override
	protected void initHttpEngine() {
		httpEngine = new HttpPostEngine(this);
	}
}
