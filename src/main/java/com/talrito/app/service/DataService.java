/*
 * Singleton that sends diary and favorites requests to the /api/v1 endpoints through ApiClient. It
 * passes the caller's typed callback and the reply class straight through. It keeps no state, and
 * each method builds exactly one request.
 */
package com.talrito.app.service;

import com.talrito.app.kid.beans.DiaryListBean;
import com.talrito.app.kid.beans.FavoriteListBean;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import oauth.signpost.http.HttpParameters;

/**
 * 天使日记和收藏的 /api/v1 请求。
 */
public class DataService {

	private static final DataService instance = new DataService();

	public static DataService getInstance() {
		return instance;
	}

	private DataService() {
	}

	/** 自己的天使日记（按天分组） */
	public void loadSelfDiaries(ApiCallbackT<DiaryListBean> callback) {
		// Own diaries come from a fixed path; another user's diaries come from loadActorDiaries,
		// with the id in the path.
		ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/diaries/self"), callback, DiaryListBean.class);
	}

	/** actorId 的天使日记 */
	public void loadActorDiaries(ApiCallbackT<DiaryListBean> callback, long actorId) {
		ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/diaries/" + actorId), callback,
				DiaryListBean.class);
	}

	public void deleteDiary(long diaryId, ApiCallbackT<ResultBean> callback) {
		// Sent as a DELETE with no parameters; the diary id is carried in the path.
		ApiClient.execute(RequestBuilder.getInstance().delete("/api/v1/diaries/self/" + diaryId, null), callback,
				ResultBean.class);
	}

	/** 自己的收藏，从 startId 起 count 条 */
	public void loadFavorites(int startId, int count, ApiCallbackT<FavoriteListBean> callback) {
		// Paging by id: startId 40 and count 20 go out as start_id=40 and count=20.
		HttpParameters p = new HttpParameters();
		p.put("start_id", String.valueOf(startId));
		p.put("count", String.valueOf(count));
		ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/favorites", p), callback,
				FavoriteListBean.class);
	}
}
