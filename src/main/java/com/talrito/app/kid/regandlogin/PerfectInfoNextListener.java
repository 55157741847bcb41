/*
 * Hands the confirm click to PerfectUserInfoActivity.submitProfile, which holds the submit logic.
 * The listener keeps only the activity reference.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 完善资料页的确定：提交资料 */
class PerfectInfoNextListener implements View.OnClickListener {

	private final PerfectUserInfoActivity activity;

	PerfectInfoNextListener(PerfectUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitProfile();
	}
}
