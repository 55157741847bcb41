package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import net.a.b.f.a_2;

/** 推荐圈子退出的回复：成功后重新载入列表 */
class QuitCallback implements ApiCallbackT<ResetPasswordBean> {

	private final RecommendCircle activity;

	final String groupId;
	final a_2 request;

	QuitCallback(RecommendCircle activity, String groupId, a_2 request) {
		this.activity = activity;
		this.groupId = groupId;
		this.request = request;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		Toast.makeText(activity, success ? "已退出圈子" : "退出圈子失败", Toast.LENGTH_LONG).show();
		if (success) {
			activity.cursor = 0;
			activity.loadGroups();
		}
	}
}
