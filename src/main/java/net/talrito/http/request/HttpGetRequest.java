/*
 * GET request that runs through an HttpGetEngine; hashCode keeps the inherited identity hash.
 */
package net.talrito.http.request;

import net.talrito.http.engine.HttpGetEngine;

public class HttpGetRequest extends HttpBaseRequest {

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	protected void initHttpEngine() {
		httpEngine = new HttpGetEngine(this);
	}

}
