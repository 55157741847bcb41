/*
 * Stores the new-message counts in MyCircleActivity and redraws its message bar. A failed or null
 * reply changes nothing, shows no error and does not touch progress.
 */
package com.talrito.app.kid.circle;

import com.talrito.app.kid.beans.HomeMessageCount;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 新消息数的回复：更新菜单栏的消息标记 */
class MessageCountCallback implements ApiCallbackT<HomeMessageCount> {

	private final MyCircleActivity activity;

	MessageCountCallback(MyCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(HomeMessageCount object, boolean success, AbstractApiClientException exception) {
		if (success && object != null) {
			activity.messageCount = object;
			activity.updateMessageBar();
		}
	}
}
