/*
 * Merges one page of doctor campaigns into the list adapter's items and total, after ending
 * progress and pull-refresh.
 */
package com.talrito.app.kid.doctor;

import android.widget.Toast;

import com.talrito.app.kid.beans.DoctorOnlineListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 专家坐诊活动的回复：从头载入时替换列表，否则接在后面 */
class CampaignListCallback implements ApiCallbackT<DoctorOnlineListBean> {

	private final DoctorOnlineListActivity activity;

	CampaignListCallback(DoctorOnlineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(DoctorOnlineListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		activity.listView.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The cursor still holds the value the request was sent with, so 0 means a fresh load and
		// the old items are cleared.
		if (activity.cursor == 0) {
			activity.listAdapter.items.clear();
		}
		if (object.getList() != null) {
			activity.listAdapter.items.addAll(object.getList());
		}
		activity.listAdapter.total = object.getTotal_number();
		activity.cursor = object.getNext_cursor();
		// The more button is hidden once the next cursor reaches the total, for example cursor 40
		// with a total of 40.
		activity.listView.setMoreButtoIsGon(activity.cursor >= object.getTotal_number());
		if (activity.listView.getAdapter() == null) {
			activity.listView.setAdapter(activity.listAdapter);
		}
		// The items list is changed directly, so the adapter has to be notified for the list to
		// redraw.
		activity.listAdapter.notifyDataSetChanged();
	}
}
