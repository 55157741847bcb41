/*
 * Opens DoctorInfoActivity for the doctor whose page is shown, passing the activity's doctorId
 * under doctor_id, the same key HeightWeightDataCallback uses.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;

/** 医生主页：打开这位医生的详细资料 */
class DoctorIntroClickListener implements View.OnClickListener {

	private final DoctorOnlineActivity activity;

	DoctorIntroClickListener(DoctorOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DoctorInfoActivity.class);
		intent.putExtra("doctor_id", activity.doctorId);
		activity.startActivity(intent);
	}
}
