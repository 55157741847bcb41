/*
 * More button for the ask-doctor question list. It loads another page only while cursor is above
 * 0; TagQuestionsCallback sets cursor to the server's next_cursor. Otherwise it shows a no-more
 * toast.
 */
package com.talrito.app.kid.doctor;

import android.view.View;
import android.widget.Toast;

/** 问医生问题列表的“更多”：接着载入下一页 */
class ClinicQuestionMoreListener implements View.OnClickListener {

	private final AskDoctorActivity activity;

	ClinicQuestionMoreListener(AskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cursor > 0) {
			activity.loadQuestions();
		} else {
			Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
		}
	}
}
