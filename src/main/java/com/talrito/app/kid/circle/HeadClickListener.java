/*
 * Opens CircleInfoActivity when the circle's head image is tapped, passing CircleTopicActivity's
 * groupId as the group_id extra.
 */
package com.talrito.app.kid.circle;

import android.content.Intent;
import android.view.View;

/** 点圈子头像：打开圈子介绍 */
class HeadClickListener implements View.OnClickListener {

	private final CircleTopicActivity activity;

	HeadClickListener(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CircleInfoActivity.class);
		intent.putExtra("group_id", activity.groupId);
		activity.startActivity(intent);
	}
}
