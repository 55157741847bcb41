/*
 * Handles the advert list response. It stops the progress and refresh indicators, then on success
 * replaces the adapter's items with the discovery top ads and refreshes the list.
 */
package com.talrito.app.kid.advert;

import android.widget.Toast;

import com.talrito.app.kid.beans.ActivitiesAdvertListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 活动广告的回复：放进列表 */
class AdvertResponseCallback implements ApiCallbackT<ActivitiesAdvertListBean> {

	private final AdvertListActivity activity;

	AdvertResponseCallback(AdvertListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ActivitiesAdvertListBean object, boolean success, AbstractApiClientException exception) {
		// Both indicators stop before the success check, so they also stop when loading fails.
		activity.finishProgress();
		activity.listView.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Cleared before adding so a refresh replaces the list instead of appending to it; a null
		// ad list leaves it empty.
		activity.adapter.items.clear();
		if (object.getDiscovery_top_ad() != null) {
			activity.adapter.items.addAll(object.getDiscovery_top_ad());
		}
		activity.listView.setMoreButtoIsGon(true);
		// The adapter is attached only on the first successful response and reused afterwards.
		if (activity.listView.getAdapter() == null) {
			activity.listView.setAdapter(activity.adapter);
		}
		activity.adapter.notifyDataSetChanged();
		if (activity.adapter.items.isEmpty()) {
			Toast.makeText(activity, "暂时没有活动", Toast.LENGTH_SHORT).show();
		}
	}
}
