/*
 * Click handler that finishes the member list activity directly, bypassing any onBackPressed
 * handling.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 圈成员页的返回 */
class BackClickListener implements View.OnClickListener {

	private final MemberListActivity activity;

	BackClickListener(MemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
