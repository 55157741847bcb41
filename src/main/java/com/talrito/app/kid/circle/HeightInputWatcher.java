/*
 * Sends clicks on the picture header's join button to CircleTopicActivity.onClick, so one handler
 * serves both join buttons.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 图片排序头部的加入按钮：同列表头部的加入/退出 */
class HeightInputWatcher implements View.OnClickListener {

	private final CircleTopicActivity activity;

	HeightInputWatcher(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
