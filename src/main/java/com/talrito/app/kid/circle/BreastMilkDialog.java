/*
 * Click handler that sends the all-circles back button through the activity's onBackPressed, so
 * normal back handling applies.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 全部圈子页的返回 */
class BreastMilkDialog implements View.OnClickListener {

	private final AllCircleActivity activity;

	BreastMilkDialog(AllCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
