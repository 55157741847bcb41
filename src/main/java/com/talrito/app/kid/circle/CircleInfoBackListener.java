/*
 * Click handler that finishes the circle info activity directly, closing the screen without going
 * through onBackPressed.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 圈子介绍页的返回 */
class CircleInfoBackListener implements View.OnClickListener {

	private final CircleInfoActivity activity;

	CircleInfoBackListener(CircleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
