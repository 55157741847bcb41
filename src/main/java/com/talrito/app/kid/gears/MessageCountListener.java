/*
 * Handles the new-message count reply. On success it stores the counts on the activity and
 * updateMessageBadges redraws the badges; on failure the old counts and badges stay.
 */
package com.talrito.app.kid.gears;

import com.talrito.app.kid.beans.HomeMessageCount;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 新消息数的回复：更新菜单栏的消息标记 */
class MessageCountListener implements ApiCallbackT<HomeMessageCount> {

	private final FindOtherActivity activity;

	MessageCountListener(FindOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(HomeMessageCount object, boolean success, AbstractApiClientException exception) {
		if (!success || object == null) {
			return;
		}
		activity.messageCount = object;
		activity.updateMessageBadges();
	}
}
