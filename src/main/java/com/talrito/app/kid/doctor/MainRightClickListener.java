/*
 * Opens the expert list DoctorListAcivity from the ask-doctor page's top-right button.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;

/** 问医生页右上：打开专家列表 */
class MainRightClickListener implements View.OnClickListener {

	private final AskDoctorActivity activity;

	MainRightClickListener(AskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DoctorListAcivity.class));
	}
}
