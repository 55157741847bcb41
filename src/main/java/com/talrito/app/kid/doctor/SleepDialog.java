/*
 * Pull-to-refresh for the ask-doctor question list: setting cursor to 0 makes TagQuestionsCallback
 * replace the rows.
 */
package com.talrito.app.kid.doctor;

import com.talrito.app.kid.widget.OnRefreshListener;

/** 问医生问题列表下拉：从头重新载入 */
class SleepDialog implements OnRefreshListener {

	private final AskDoctorActivity activity;

	SleepDialog(AskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.cursor = 0;
		activity.loadQuestions();
	}
}
