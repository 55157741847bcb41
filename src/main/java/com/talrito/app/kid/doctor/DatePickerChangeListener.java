/*
 * Pull-to-refresh for the expert list: setting startId to 0 makes DoctorsCallback clear the
 * doctors list before adding the reply.
 */
package com.talrito.app.kid.doctor;

import com.talrito.app.kid.widget.OnRefreshListener;

/** 专家列表下拉：从头重新载入 */
class DatePickerChangeListener implements OnRefreshListener {

	private final DoctorListAcivity activity;

	DatePickerChangeListener(DoctorListAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.startId = 0;
		activity.loadDoctors();
	}
}
