/*
 * Applies an official or event message reply. It fills the adapter and attaches the adapter to the
 * list only the first time. A failed reply shows a message and leaves the current items untouched.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.OfficialMessageListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 官方消息/活动消息列表的回复 */
class OfficialMessagesCallback implements ApiCallbackT<OfficialMessageListBean> {

	private final OfficialMessageActivity activity;

	OfficialMessagesCallback(OfficialMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(OfficialMessageListBean object, boolean success, AbstractApiClientException exception) {
		// Progress and the refresh state are cleared before the result is checked, so they end
		// even on failure.
		activity.finishProgress();
		activity.officialListView.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		activity.officialAdapter.setItems(object.getList());
		if (activity.officialListView.getAdapter() == null) {
			activity.officialListView.setAdapter(activity.officialAdapter);
		}
	}
}
