/*
 * Service-layer callback that receives a reply as a plain Object and failures as this package's
 * exception type. Adapter connects it to ApiClient: it forwards each result, lets subclasses pick
 * part of the reply in unwrap, and copies any library exception into an ApiClientException.
 */
package com.talrito.app.service;

import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/**
 * 服务层请求的回调（主线程）：object 为解析出的回复，success 为服务器成功答复。
 */
public interface ApiCallback {

	void callback(Object object, boolean success, ApiClientException exception);

	/** 把 ApiClient 的回调转给 ApiCallback */
	class Adapter<T> implements ApiCallbackT<T> {
		private final ApiCallback callback;

		Adapter(ApiCallback callback) {
			this.callback = callback;
		}

		protected Object unwrap(T object) {
			return object;
		}

		@Override
		public void callback(T object, boolean success, AbstractApiClientException exception) {
			if (callback != null) {
				// unwrap runs only on non-null replies, so overrides need no null check.
				callback.callback(object == null ? null : unwrap(object), success,
						exception == null ? null : new ApiClientException(exception));
			}
		}
	}
}
