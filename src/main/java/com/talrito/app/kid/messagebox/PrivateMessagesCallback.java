/*
 * Receives the private conversation list for MyMessageAcivity. It ends both the progress indicator
 * and the pull-to-refresh state, then replaces messageList with the returned conversations and
 * hands that list to the adapter.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.MessageListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 私信对话列表的回复 */
class PrivateMessagesCallback implements ApiCallbackT<MessageListBean> {

	private final MyMessageAcivity activity;

	PrivateMessagesCallback(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(MessageListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// The refresh state is closed before the failure check, so it ends whichever way the
		// request went.
		activity.messageListView.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		// Each load is a full reload, so the old list is cleared first; a null list in the
		// response leaves it empty.
		activity.messageList.clear();
		if (object.getList() != null) {
			activity.messageList.addAll(object.getList());
		}
		activity.messageAdapter.setMessages(activity.messageList);
	}
}
