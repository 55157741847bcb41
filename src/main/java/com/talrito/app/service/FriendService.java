/*
 * Singleton for follow requests; follow hands the actor id and callback directly to the shared
 * ApiClient instance.
 */
package com.talrito.app.service;

import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;

/**
 * 关注关系的 /api/v1 请求。
 */
public class FriendService {

	private static final FriendService instance = new FriendService();

	public static FriendService getInstance() {
		return instance;
	}

	private FriendService() {
	}

	/** 关注 actorId */
	public void follow(long actorId, ApiCallbackT<ResultBean> callback) {
		ApiClient.getInstance().follow(actorId, callback);
	}
}
