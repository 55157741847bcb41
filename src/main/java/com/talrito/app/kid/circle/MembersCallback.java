/*
 * Appends one page of members to MemberListActivity's list and stores the next cursor. It hides
 * more once a page is empty or total_number is reached.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 圈成员一页的回复：接在列表后 */
class MembersCallback implements ApiCallbackT<Memberlistbean> {

	private final MemberListActivity activity;

	MembersCallback(MemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Memberlistbean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (object.getList() != null) {
			// This list is only appended to and never reset here.
			activity.members.addAll(object.getList());
		}
		activity.cursor = object.getNext_cursor();
		activity.memberAdapter.setMembers(activity.members);
		if (activity.memberListView.getAdapter() == null) {
			activity.memberListView.setAdapter(activity.memberAdapter);
		}
		// For example, 40 held with total_number 40 hides more, and an empty page also hides it
		// whatever the total says.
		activity.memberListView.setMoreButtoIsGon(object.getList() == null || object.getList().isEmpty()
				|| activity.members.size() >= object.getTotal_number());
	}
}
