/*
 * Reports a join or leave done from RecommendCircle with a toast, and on success reloads the group
 * list from the start.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import net.a.b.f.a_2;

/** 推荐圈子加入（或退出）的回复：成功后重新载入列表 */
class JoinCallback implements ApiCallbackT<ResetPasswordBean> {

	private final RecommendCircle activity;

	final String groupId;
	final a_2 request;
	private final boolean join;

	JoinCallback(RecommendCircle activity, String groupId, a_2 request) {
		// The three-argument form always means a join.
		this(activity, groupId, request, true);
	}

	JoinCallback(RecommendCircle activity, String groupId, a_2 request, boolean join) {
		this.activity = activity;
		this.groupId = groupId;
		this.request = request;
		this.join = join;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		Toast.makeText(activity, success ? (join ? "已加入圈子" : "已退出圈子") : (join ? "加入圈子失败" : "退出圈子失败"), Toast.LENGTH_LONG).show();
		if (success) {
			// Setting cursor to 0 before loadGroups requests the list from its first page again,
			// so the changed group shows its new state.
			activity.cursor = 0;
			activity.loadGroups();
		}
	}
}
