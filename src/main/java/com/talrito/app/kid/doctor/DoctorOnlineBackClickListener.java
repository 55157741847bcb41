/*
 * Closes the given activity when the view is clicked; it holds no other state.
 */
package com.talrito.app.kid.doctor;

import android.app.Activity;
import android.view.View;

/** 医生主页的返回：关掉页面 */
class DoctorOnlineBackClickListener implements View.OnClickListener {

	private final Activity activity;

	DoctorOnlineBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
