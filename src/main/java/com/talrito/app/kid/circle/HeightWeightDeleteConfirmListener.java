/*
 * Opens a topic tapped in CircleTopicActivity's list in TopicAndResultActivity and waits for a
 * result.
 */
package com.talrito.app.kid.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.beans.TopicBean;

/** 话题列表点一条：打开话题（回来时有改动则刷新） */
class HeightWeightDeleteConfirmListener implements AdapterView.OnItemClickListener {

	private final CircleTopicActivity activity;

	HeightWeightDeleteConfirmListener(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof TopicBean) {
			openTopic(activity, (TopicBean) item);
		}
	}

	/**
	 * Shared helper that passes topic_id, the circle's group_id and isCircle true, then starts
	 * with request code 1. That code comes back to CircleTopicActivity with the result.
	 */
	static void openTopic(CircleTopicActivity activity, TopicBean topic) {
		Intent intent = new Intent(activity, TopicAndResultActivity.class);
		intent.putExtra("topic_id", topic.getTopic_id());
		intent.putExtra("group_id", activity.groupId);
		intent.putExtra("isCircle", true);
		activity.startActivityForResult(intent, 1);
	}
}
