/*
 * Moves TopicAndResultActivity to page 1, reloading posts only when it is not already there; the
 * toolbar hides in either case.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 翻页栏：第一页 */
class FirstPageClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;

	FirstPageClickListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TopicAndResultActivity a = activity;
		if (a.currentPage != 1) {
			a.currentPage = 1;
			a.updateCursor();
			a.loadPosts();
		}
		a.hideToolbar();
	}
}
