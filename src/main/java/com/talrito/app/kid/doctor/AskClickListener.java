/*
 * Starts ToAskDoctorActivity from the catalog page without extras, so it opens as a fresh
 * question.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;

/** 目录页的“问医生”：打开提问页 */
class AskClickListener implements View.OnClickListener {

	private final CatalogsDoctorListActivity activity;

	AskClickListener(CatalogsDoctorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ToAskDoctorActivity.class);

		activity.startActivity(intent);
	}
}
