/*
 * Stores a new unread-count reply on the activity and redraws the tab badges from it.
 */
package com.talrito.app.kid.messagebox;

import com.talrito.app.kid.beans.HomeMessageCount;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 新消息数的回复：更新三个标签的新消息标记 */
class InboxCallback implements ApiCallbackT<HomeMessageCount> {

	private final MyMessageAcivity activity;

	InboxCallback(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(HomeMessageCount object, boolean success, AbstractApiClientException exception) {
		// A failed or empty reply leaves the previous counts and badges unchanged.
		if (success && object != null) {
			activity.homeMessageCount = object;
			activity.refreshMessageBadges();
		}
	}
}
