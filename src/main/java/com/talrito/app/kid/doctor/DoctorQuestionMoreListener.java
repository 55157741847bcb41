/*
 * More button for the doctor page's questions. It relies on hasMore, which DoctorQuestionsCallback
 * sets by comparing next_cursor with total_number.
 */
package com.talrito.app.kid.doctor;

import android.view.View;
import android.widget.Toast;

/** 医生主页问题列表的“更多”：接着载入下一页 */
class DoctorQuestionMoreListener implements View.OnClickListener {

	private final DoctorOnlineActivity activity;

	DoctorQuestionMoreListener(DoctorOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasMore) {
			activity.loadQuestions();
		} else {
			Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
		}
	}
}
