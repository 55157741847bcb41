/*
 * Pull-to-refresh on My Circles sets the cursor to 0 before loadMyGroups, so loading starts again
 * from the first page.
 */
package com.talrito.app.kid.circle;

import com.talrito.app.kid.widget.OnRefreshListener;

/** 我的圈子下拉刷新：从第一页重新载入 */
class RefreshListener implements OnRefreshListener {

	private final MyCircleActivity activity;

	RefreshListener(MyCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.cursor = 0;
		activity.loadMyGroups();
	}
}
