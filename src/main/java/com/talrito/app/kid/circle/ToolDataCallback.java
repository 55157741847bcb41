/*
 * Opens the topic for a tapped picture in the grid through
 * HeightWeightDeleteConfirmListener.openTopic.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import android.widget.AdapterView;

/** 图片排序下点一张图：打开它的话题 */
class ToolDataCallback implements AdapterView.OnItemClickListener {

	private final CircleTopicActivity activity;

	ToolDataCallback(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 格子视图给的位置已除去头部，直接对应图片适配器的条目
		if (position >= 0 && position < activity.pictureAdapter.getCount()) {
			HeightWeightDeleteConfirmListener.openTopic(activity, activity.pictureAdapter.getItem(position));
		}
	}
}
