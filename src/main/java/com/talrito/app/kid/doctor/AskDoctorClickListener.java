/*
 * Opens the ask page for a follow-up question, passing the current topic id under both topic_id
 * and again_ask.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;

/** 问题详情的“追问”：打开提问页，追问这个问题 */
class AskDoctorClickListener implements View.OnClickListener {

	private final ProblemDetailsAcivity activity;

	AskDoctorClickListener(ProblemDetailsAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ToAskDoctorActivity.class);
		intent.putExtra("topic_id", activity.topicId);
		intent.putExtra("again_ask", activity.topicId);
		activity.startActivity(intent);
	}
}
