/*
 * Asks MemberListActivity for its next member page on every tap of more; no hasMore check is made
 * here.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 圈成员的“更多”：载入下一页 */
class MemberMoreClickListener implements View.OnClickListener {

	private final MemberListActivity activity;

	MemberMoreClickListener(MemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMembers();
	}
}
