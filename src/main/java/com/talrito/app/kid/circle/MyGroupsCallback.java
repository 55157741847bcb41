/*
 * Handles one page of MyCircleActivity's groups. The list is rebuilt when the request cursor was 0
 * and appended otherwise; then the cursor advances and more is hidden when done.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.GroupsBean;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import java.util.ArrayList;

/** 我的圈子的回复：接在列表后（cursor 为 0 时从头） */
class MyGroupsCallback implements ApiCallbackT<GroupsBean> {

	private final MyCircleActivity activity;

	MyGroupsCallback(MyCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(GroupsBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// Refresh completion runs before the failure check, so the pull-to-refresh indicator stops
		// even on error.
		activity.groupList.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (activity.cursor == 0 || activity.groups == null) {
			activity.groups = new ArrayList<Listinfobean>();
		}
		if (object.getList() != null) {
			activity.groups.addAll(object.getList());
		}
		// cursor was read above before this overwrite, so the reset choice used the cursor of the
		// request just answered.
		activity.cursor = object.getNext_cursor();
		activity.adapter.setGroups(activity.groups);
		activity.groupList.setAdapter(activity.adapter);
		// More hides on an empty page, or when the held count reaches total_number, for example 30
		// of 30.
		activity.groupList.setMoreButtoIsGon(object.getList() == null || object.getList().isEmpty()
				|| activity.groups.size() >= object.getTotal_number());
	}
}
