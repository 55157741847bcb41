/*
 * Shows the replies received in MyReanswerListActivity. Each success replaces the adapter's items
 * with the whole returned list, and the adapter is attached to the list view on first use.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.TopicAndPostListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 收到的回复的列表 */
class RepliesCallback implements ApiCallbackT<TopicAndPostListBean> {

	private final MyReanswerListActivity activity;

	RepliesCallback(MyReanswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(TopicAndPostListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		activity.replyAdapter.setItems(object.getList());
		if (activity.replyListView.getAdapter() == null) {
			activity.replyListView.setAdapter(activity.replyAdapter);
		}
		// No cursor is kept here, so the more flag is always set to true whatever the list size.
		activity.replyListView.setMoreButtoIsGon(true);
	}
}
