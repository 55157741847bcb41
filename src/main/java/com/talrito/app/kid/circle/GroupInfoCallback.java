/*
 * Fills CircleInfoActivity once group details arrive: bindGroup receives the whole bean and
 * bindAdmin receives its creator actor.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 圈子资料的回复：显示名称、介绍、成员数和圈主 */
class GroupInfoCallback implements ApiCallbackT<Listinfobean> {

	private final CircleInfoActivity activity;

	GroupInfoCallback(CircleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Listinfobean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// A success with a null body counts as a failure, so the load-failed toast shows and
		// nothing is bound.
		if (success && object != null) {
			activity.bindGroup(object);
			activity.bindAdmin(object.getCreated_actor());
		} else {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
		}
	}
}
