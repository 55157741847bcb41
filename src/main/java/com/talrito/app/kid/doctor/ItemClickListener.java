/*
 * Opens the question detail screen for a tapped row of the doctor page's question list, passing
 * the topic id as a string under doctor_topici_dd.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrito.app.kid.beans.AskDoctorBean;

/** 医生主页问题列表的点击：打开问题详情 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final DoctorOnlineActivity activity;

	ItemClickListener(DoctorOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition 已算上列表的头
		Object item = parent.getItemAtPosition(position);
		// Any other item, including null, is ignored, so a tap on it opens nothing.
		if (item instanceof AskDoctorBean) {
			Intent intent = new Intent(activity, ProblemDetailsAcivity.class);
			intent.putExtra("doctor_topici_dd", ((AskDoctorBean) item).getTopic_id() + "");
			activity.startActivity(intent);
		}
	}
}
