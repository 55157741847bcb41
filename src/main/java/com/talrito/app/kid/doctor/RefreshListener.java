/*
 * Pull-to-refresh for the doctor page: setting cursor to 0 makes DoctorQuestionsCallback replace
 * the question list instead of appending.
 */
package com.talrito.app.kid.doctor;

import com.talrito.app.kid.widget.OnRefreshListener;

/** 医生主页问题列表下拉：从头重新载入 */
class RefreshListener implements OnRefreshListener {

	private final DoctorOnlineActivity activity;

	RefreshListener(DoctorOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.cursor = 0;
		activity.loadQuestions();
	}
}
