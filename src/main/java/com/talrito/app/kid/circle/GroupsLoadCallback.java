/*
 * Handles one page of groups for AllCircleActivity or RecommendCircle. Each page is appended to
 * that screen's groups list, the next cursor is stored, and the more button is hidden once nothing
 * is left. Any other screen only has its progress stopped.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.GroupsBean;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import java.util.ArrayList;

/** 圈子列表的回复（全部圈子、推荐圈子）：接在列表后，没有更多时收起“更多” */
class GroupsLoadCallback implements ApiCallbackT<GroupsBean> {

	private final BaseScreen activity;

	GroupsLoadCallback(BaseScreen activity) {
		this.activity = activity;
	}

	@Override
	public void callback(GroupsBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		// A null list is treated as an empty page, so the append and size checks below need no
		// null check.
		ArrayList<Listinfobean> list = object.getList() == null ? new ArrayList<Listinfobean>() : object.getList();
		if (activity instanceof AllCircleActivity) {
			AllCircleActivity a = (AllCircleActivity) activity;
			// cursor is read before it is overwritten below, so 0 means this reply answers a
			// first-page request and the list starts fresh.
			if (a.cursor == 0 || a.groups == null) {
				a.groups = new ArrayList<Listinfobean>();
			}
			a.groups.addAll(list);
			a.cursor = object.getNext_cursor();
			// More remains only if this page was non-empty and fewer groups are held than
			// total_number. For example, 20 held of 45 gives true, and an empty page gives false.
			a.hasMore = !list.isEmpty() && a.groups.size() < object.getTotal_number();
			a.adapter.setGroups(a.groups);
			// The adapter is attached only once; later pages refresh it through setGroups.
			if (a.listView.getAdapter() == null) {
				a.listView.setAdapter(a.adapter);
			}
			a.listView.setMoreButtoIsGon(!a.hasMore);
		} else if (activity instanceof RecommendCircle) {
			RecommendCircle a = (RecommendCircle) activity;
			if (a.cursor == 0 || a.groups == null) {
				a.groups = new ArrayList<Listinfobean>();
			}
			a.groups.addAll(list);
			a.cursor = object.getNext_cursor();
			a.adapter.setGroups(a.groups);
			// RecommendCircle uses its firstLoad flag to attach the adapter just once.
			if (a.firstLoad) {
				a.firstLoad = false;
				a.listView.setAdapter(a.adapter);
			}
			a.listView.setMoreButtoIsGon(list.isEmpty() || a.groups.size() >= object.getTotal_number());
		}
	}
}
