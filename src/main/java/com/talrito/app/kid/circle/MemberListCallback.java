/*
 * Shows the returned members in CircleInfoActivity's memberGrid, replacing activity.members with
 * the returned list and attaching memberAdapter. A failed or null reply leaves the grid as it was
 * and shows no toast.
 */
package com.talrito.app.kid.circle;

import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 圈子介绍页的成员（前 5 个） */
class MemberListCallback implements ApiCallbackT<Memberlistbean> {

	private final CircleInfoActivity activity;

	MemberListCallback(CircleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Memberlistbean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success && object != null) {
			activity.members = object.getList();
			activity.memberAdapter.setMembers(activity.members);
			activity.memberGrid.setAdapter(activity.memberAdapter);
		}
	}
}
