package com.talrito.network.api;

/**
 * ApiClient 请求的回调（在主线程调用）：object 为按请求所给的类解析出的回复（解析失败为 null），
 * success 为服务器成功答复，exception 为失败的原因。
 */
public interface ApiCallbackT<T> {
	void callback(T object, boolean success, AbstractApiClientException exception);
}
