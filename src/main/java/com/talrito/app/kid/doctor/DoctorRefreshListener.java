/*
 * Pull-to-refresh for the campaign list: setting cursor to 0 before loadCampaigns requests from
 * the first page again.
 */
package com.talrito.app.kid.doctor;

import com.talrito.app.kid.widget.OnRefreshListener;

/** 专家坐诊列表下拉：从头重新载入 */
class DoctorRefreshListener implements OnRefreshListener {

	private final DoctorOnlineListActivity activity;

	DoctorRefreshListener(DoctorOnlineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.cursor = 0;
		activity.loadCampaigns();
	}
}
