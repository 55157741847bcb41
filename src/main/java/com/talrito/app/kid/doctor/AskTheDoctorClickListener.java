/*
 * Starts ToAskDoctorActivity from AskDoctorActivity with no extras, the same as the catalog page's
 * ask button.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;

/** 问医生页的“问医生”：打开提问页 */
class AskTheDoctorClickListener implements View.OnClickListener {

	private final AskDoctorActivity activity;

	AskTheDoctorClickListener(AskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ToAskDoctorActivity.class);

		activity.startActivity(intent);
	}
}
