/*
 * The recommended-circles "more" button asks RecommendCircle for its next batch through
 * loadGroups.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 推荐圈子的“更多”：载入下一页 */
class RecommendMoreClickListener implements View.OnClickListener {

	private final RecommendCircle activity;

	RecommendMoreClickListener(RecommendCircle activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadGroups();
	}
}
