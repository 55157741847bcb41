/*
 * Handles the reply to a circle sign-in after the progress indicator is ended.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import net.a.b.f.a_2;

/** 圈子签到的回复：成功后重新载入头部（显示已签到） */
class SignInCallback implements ApiCallbackT<ResetPasswordBean> {

	private final CircleTopicActivity activity;
	final String groupId;
	final a_2 request;

	SignInCallback(CircleTopicActivity activity, String groupId, a_2 request) {
		this.activity = activity;
		this.groupId = groupId;
		this.request = request;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			Toast.makeText(activity, "签到成功", Toast.LENGTH_LONG).show();
			// On success the button is marked selected and the topics reload from cursor 0, so the
			// header shows the signed-in state. On failure there is only a toast and the button is
			// left as it was.
			activity.signInButton.setSelected(true);
			activity.cursor = 0;
			activity.loadTopics();
		} else {
			Toast.makeText(activity, "签到失败", Toast.LENGTH_LONG).show();
		}
	}
}
