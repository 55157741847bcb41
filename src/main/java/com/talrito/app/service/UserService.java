/*
 * Singleton for user profile and category requests. Replies pass through ApiCallback.Adapter, so
 * callers get an untyped object and an ApiClientException. loadProfile overrides unwrap to pass on
 * only the inner profile; the other methods pass the ResultBean as it is.
 */
package com.talrito.app.service;

import com.talrito.app.kid.beans.GetProfileBean;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import oauth.signpost.http.HttpParameters;

/**
 * 用户资料的 /api/v1 请求。loadProfile 回调的 object 为 ProfileBean。
 */
public class UserService {

	private static final UserService instance = new UserService();

	public static UserService getInstance() {
		return instance;
	}

	private UserService() {
	}

	public void loadProfile(String actorId, ApiCallback callback) {
		ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/users/" + actorId + "/profile"),
				new ApiCallback.Adapter<GetProfileBean>(callback) {
					@Override
					protected Object unwrap(GetProfileBean object) {
						// Called only for non-null replies; the callback receives what getProfile
						// returns, not the wrapper.
						return object.getProfile();
					}
				}, GetProfileBean.class);
	}

	/** 用户的分类（如孕期/育儿） */
	public void loadCategory(String actorId, ApiCallback callback) {
		ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/users/" + actorId + "/category"),
				new ApiCallback.Adapter<ResultBean>(callback), ResultBean.class);
	}

	/** birthday 为秒；gender 0 女 1 男 */
	public void updateProfile(String nick, float birthday, String region, int gender, String signature,
			int categoryId, ApiCallback callback) {
		// Every field is posted each time; region and signature go in as given, and birthday is
		// formatted by String.valueOf as in ProfileService.
		HttpParameters p = new HttpParameters();
		p.put("display_name", nick);
		p.put("birthday", String.valueOf(birthday));
		p.put("region", region);
		p.put("gender", String.valueOf(gender));
		p.put("signature", signature);
		p.put("category_id", String.valueOf(categoryId));
		ApiClient.execute(RequestBuilder.getInstance().buildPost("/api/v1/users/self/profile", p, null),
				new ApiCallback.Adapter<ResultBean>(callback), ResultBean.class);
	}
}
