/*
 * More button for the campaign list. It loads again only while the activity's cursor is below the
 * adapter's total: cursor 20 of 35 loads, while 35 of 35 shows a no-more toast.
 */
package com.talrito.app.kid.doctor;

import android.view.View;
import android.widget.Toast;

/** 专家坐诊列表的“更多”：还有没载入的活动时再载入 */
class DoctorMoreClickListener implements View.OnClickListener {

	private final DoctorOnlineListActivity activity;

	DoctorMoreClickListener(DoctorOnlineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cursor < activity.listAdapter.total) {
			activity.loadCampaigns();
		} else {
			Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
		}
	}
}
