/*
 * Passes the click and its view on to CircleTopicActivity.onClick, so both sign-in buttons share a
 * single handler.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 图片排序头部的签到按钮：同列表头部的签到 */
class SignInClickListener implements View.OnClickListener {

	private final CircleTopicActivity activity;

	SignInClickListener(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
