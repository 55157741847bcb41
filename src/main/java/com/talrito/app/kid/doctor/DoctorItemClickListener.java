/*
 * Opens ActionsDoctorOnlineActivity for a tapped campaign row, passing its campaign id as a string
 * under doctor_campaign_id.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrito.app.kid.beans.DoctorOnlineBean;

/** 专家坐诊列表的点击：打开这场活动 */
class DoctorItemClickListener implements AdapterView.OnItemClickListener {

	private final DoctorOnlineListActivity activity;

	DoctorItemClickListener(DoctorOnlineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Items that are not campaigns, including null, are ignored.
		if (item instanceof DoctorOnlineBean) {
			Intent intent = new Intent(activity, ActionsDoctorOnlineActivity.class);
			intent.putExtra("doctor_campaign_id", ((DoctorOnlineBean) item).getCampaign_id() + "");
			activity.startActivity(intent);
		}
	}
}
