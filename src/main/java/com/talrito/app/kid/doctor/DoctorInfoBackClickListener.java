/*
 * Closes the given activity when the view is clicked; it holds no other state.
 */
package com.talrito.app.kid.doctor;

import android.app.Activity;
import android.view.View;

/** 医生资料的返回：关掉页面 */
class DoctorInfoBackClickListener implements View.OnClickListener {

	private final Activity activity;

	DoctorInfoBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
