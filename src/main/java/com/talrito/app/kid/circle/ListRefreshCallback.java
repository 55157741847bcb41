/*
 * Opens CircleInfoActivity for CircleTopicActivity's groupId when the circle head in the
 * picture-sort header is tapped, like the list header's head.
 */
package com.talrito.app.kid.circle;

import android.content.Intent;
import android.view.View;

/** 点图片排序头部的圈子头像：打开圈子介绍 */
class ListRefreshCallback implements View.OnClickListener {

	private final CircleTopicActivity activity;

	ListRefreshCallback(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CircleInfoActivity.class);
		intent.putExtra("group_id", activity.groupId);
		activity.startActivity(intent);
	}
}
