/*
 * Handles a tap on the enter-circle tip by starting CircleTopicActivity for the topic's group,
 * passing TopicAndResultActivity's groupId as the group_id extra.
 */
package com.talrito.app.kid.circle;

import android.content.Intent;
import android.view.View;

/** 点“进入圈子”提示：打开话题所在的圈子 */
class CircleTipClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;

	CircleTipClickListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CircleTopicActivity.class);
		intent.putExtra("group_id", activity.groupId);
		activity.startActivity(intent);
	}
}
