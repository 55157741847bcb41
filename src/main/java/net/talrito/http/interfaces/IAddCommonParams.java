/*
 * Callback that adds the same entries to every request's url parameter set.
 */
package net.talrito.http.interfaces;

import oauth.signpost.http.HttpParameters;

/**
 * 为每个请求添加通用的url参数
 */
public interface IAddCommonParams {
	void addCommonParams(HttpParameters params);
}
