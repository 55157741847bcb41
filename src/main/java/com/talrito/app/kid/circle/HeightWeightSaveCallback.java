/*
 * On pull-to-refresh, resets CircleTopicActivity's cursor to 0 before loadTopics so the list
 * reloads from its first page.
 */
package com.talrito.app.kid.circle;

import com.talrito.app.kid.widget.OnRefreshListener;

/** 下拉刷新：从第一页重新载入 */
class HeightWeightSaveCallback implements OnRefreshListener {

	private final CircleTopicActivity activity;

	HeightWeightSaveCallback(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.cursor = 0;
		activity.loadTopics();
	}
}
