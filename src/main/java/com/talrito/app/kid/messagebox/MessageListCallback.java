/*
 * Applies a chat reply to ChatLetterActivity. It records the other party and their block state,
 * shows their name, fills the message adapter and scrolls to the newest entry.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.PmListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 对话消息的回复：显示对方名字和消息，滚到最新一条 */
class MessageListCallback implements ApiCallbackT<PmListBean> {

	private final ChatLetterActivity activity;

	MessageListCallback(ChatLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(PmListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		activity.chatList.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		activity.actor = object.getTarget_actor();
		// The block state comes from the server with each load, overwriting any local value.
		activity.blacklisted = object.isIs_blocked();
		if (activity.actor != null) {
			activity.titleView.setText(activity.actor.getDisplay_name());
		}
		activity.chatAdapter.setItems(object.getList());
		// The adapter is attached only once; later replies just replace its items.
		if (activity.chatList.getAdapter() == null) {
			activity.chatList.setAdapter(activity.chatAdapter);
		}
		// Jumps to the last row so the newest message is visible after each load.
		activity.chatList.setSelection(activity.chatList.getCount() - 1);
	}
}
