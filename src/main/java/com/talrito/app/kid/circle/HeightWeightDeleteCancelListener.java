/*
 * Loads the next topic page while CircleTopicActivity has more; otherwise it hides the list's more
 * button without making a request.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 话题列表的“更多”：还有时载入下一页 */
class HeightWeightDeleteCancelListener implements View.OnClickListener {

	private final CircleTopicActivity activity;

	HeightWeightDeleteCancelListener(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasMore) {
			activity.loadTopics();
		} else {
			activity.topicListView.setMoreButtoIsGon(true);
		}
	}
}
