/*
 * Handles the reply for one page of the FreakyChatChild list. The loading view is dismissed on
 * every outcome, and refreshing is cleared on both paths, so a later load is not left blocked.
 */
package com.talrito.app.kid.gears;

import android.widget.Toast;

import com.talrito.app.kid.beans.FreakyChatChildListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 辣妈聊育儿一页的回复：显示这一页 */
class DeleteCancelListener implements ApiCallbackT<FreakyChatChildListBean> {

	private final FreakyChatChildListActivity activity;

	DeleteCancelListener(FreakyChatChildListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FreakyChatChildListBean object, boolean success, AbstractApiClientException exception) {
		activity.dismissLoading();
		// On failure the refresh spinner is stopped here; the success path does not call
		// stopRefreshing.
		if (!success || object == null) {
			activity.stopRefreshing();
			activity.refreshing = false;
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.listBean = object;
		activity.initViews();
		activity.refreshing = false;
	}
}
