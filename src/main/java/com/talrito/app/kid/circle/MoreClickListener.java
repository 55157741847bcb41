/*
 * Requests MyCircleActivity's next page of groups each time its more button is tapped.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 我的圈子的“更多”：载入下一页 */
class MoreClickListener implements View.OnClickListener {

	private final MyCircleActivity activity;

	MoreClickListener(MyCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMyGroups();
	}
}
