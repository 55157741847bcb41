/*
 * Opens the question-writing screen ToAskDoctorActivity from a doctor's page; no doctor id or
 * other extra is put on the intent.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;

/** 医生主页的“问医生”：打开提问页 */
class DoctorAskClickListener implements View.OnClickListener {

	private final DoctorOnlineActivity activity;

	DoctorAskClickListener(DoctorOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ToAskDoctorActivity.class);

		activity.startActivity(intent);
	}
}
