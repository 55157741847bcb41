/*
 * Receives the notification list for MyMessageAcivity. It ends the progress indicator and the
 * pull-to-refresh state, keeps the whole response on the activity, replaces systemMessageList with
 * its items and sets the two badge counts for new followers and new likes.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;
import android.widget.Toast;
import com.talrito.app.kid.beans.SystemMessageListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 通知列表的回复：显示通知和新粉丝、新赞数 */
class SystemMessagesCallback implements ApiCallbackT<SystemMessageListBean> {

	private final MyMessageAcivity activity;

	SystemMessagesCallback(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(SystemMessageListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// Refresh is ended before the failure check, so it stops on both outcomes.
		activity.listView.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		// The whole response is kept on the activity, and the list is cleared before copying, so a
		// refresh replaces the old notices instead of adding to them.
		activity.systemMessageListBean = object;
		activity.systemMessageList.clear();
		if (object.getList() != null) {
			activity.systemMessageList.addAll(object.getList());
		}
		activity.mixedAdapter.setItems(activity.systemMessageList);
		// The adapter is set on every success, not only the first time.
		activity.listView.setAdapter(activity.mixedAdapter);
		activity.fansNumView.setText(String.valueOf(object.getNew_follower_count()));
		// Each badge is visible only when its count is above zero. A count of 0 sets GONE, so the
		// badge takes no space.
		activity.fansNumView.setVisibility(object.getNew_follower_count() > 0 ? View.VISIBLE : View.GONE);
		activity.praisesNumView.setText(String.valueOf(object.getNew_likes_count()));
		activity.praisesNumView.setVisibility(object.getNew_likes_count() > 0 ? View.VISIBLE : View.GONE);
	}
}
