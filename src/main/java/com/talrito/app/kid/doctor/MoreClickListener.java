/*
 * More button for the expert list. It loads again only while startId is above 0; DoctorsCallback
 * sets startId to next_cursor. Otherwise it shows a no-more toast.
 */
package com.talrito.app.kid.doctor;

import android.view.View;
import android.widget.Toast;

/** 专家列表的“更多”：接着载入下一页 */
class MoreClickListener implements View.OnClickListener {

	private final DoctorListAcivity activity;

	MoreClickListener(DoctorListAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.startId > 0) {
			activity.loadDoctors();
		} else {
			Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
		}
	}
}
