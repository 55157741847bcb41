/*
 * Callback that adds the same entries to every request's header parameter set.
 */
package net.talrito.http.interfaces;

import oauth.signpost.http.HttpParameters;

/**
 * 为每个请求添加通用的头参数
 */
public interface IAddCommonHeaders {
	void addCommonHeaders(HttpParameters params);
}
