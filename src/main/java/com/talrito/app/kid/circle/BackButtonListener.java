/*
 * Click handler that sends the recommend-circle close button through the activity's onBackPressed,
 * so that its back handling runs.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 推荐圈子页的关闭 */
class BackButtonListener implements View.OnClickListener {

	private final RecommendCircle activity;

	BackButtonListener(RecommendCircle activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
