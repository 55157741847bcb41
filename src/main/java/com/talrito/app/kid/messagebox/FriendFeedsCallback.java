/*
 * Fills the feed adapter from a friend-feed reply and attaches it to the list only while the feed
 * tab is showing.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.FeedFriendsListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 好友动态的回复 */
class FriendFeedsCallback implements ApiCallbackT<FeedFriendsListBean> {

	private final MyMessageAcivity activity;

	FriendFeedsCallback(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FeedFriendsListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		activity.listView.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		// The adapter is refreshed even on another tab, so switching back shows current data
		// without a reload.
		activity.dynamicAdapter.setItems(object.getList());
		if (activity.currentTab == 0) {
			// The check keeps a late reply from replacing the notification list on the other tab.
			activity.listView.setAdapter(activity.dynamicAdapter);
		}
	}
}
