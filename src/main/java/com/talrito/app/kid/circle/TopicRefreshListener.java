/*
 * Pull-to-refresh goes back to page 1, recomputes the cursor, and reloads the posts with
 * silentLoad set before the request.
 */
package com.talrito.app.kid.circle;

import com.talrito.app.kid.widget.OnRefreshListener;

/** 下拉刷新：重新载入第一页 */
class TopicRefreshListener implements OnRefreshListener {

	private final TopicAndResultActivity activity;

	TopicRefreshListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.currentPage = 1;
		activity.updateCursor();
		activity.silentLoad = true;
		activity.loadPosts();
	}
}
