/*
 * After a successful follow it reloads the follower list from the start so the list shows the new
 * follow state; a failure only shows a message.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 关注一位粉丝的结果：成功后刷新列表（显示为互相关注） */
class FollowCallback implements ApiCallbackT<ResultBean> {

	private final FansActivity activity;
	private final UserActorBean actor;

	FollowCallback(FansActivity activity, UserActorBean actor) {
		this.activity = activity;
		this.actor = actor;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			Toast.makeText(activity, "已关注", Toast.LENGTH_LONG).show();
			// Resetting the cursor makes FansListCallback treat the reply as a first page and
			// clear the list before adding.
			activity.cursor = 0;
			activity.loadFans(activity.actorId, activity.startId, 0, activity.pageSize, false);
		} else {
			Toast.makeText(activity, "关注失败", Toast.LENGTH_LONG).show();
		}
	}
}
