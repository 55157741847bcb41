/*
 * Leaves the recommended-circles screen for HomeActivity and finishes RecommendCircle so it is
 * removed from the back stack.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import com.talrito.app.kid.gears.HomeActivity;

/** 推荐圈子页的完成：进入首页 */
class HeaderListener implements View.OnClickListener {

	private final RecommendCircle activity;

	HeaderListener(RecommendCircle activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.go(HomeActivity.class);
		activity.finish();
	}
}
