/*
 * Moves TopicAndResultActivity to its last page, totalPages, reloading only when the current page
 * differs; the toolbar hides either way.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 翻页栏：最后一页 */
class LastPageClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;

	LastPageClickListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TopicAndResultActivity a = activity;
		if (a.currentPage != a.totalPages) {
			a.currentPage = a.totalPages;
			a.updateCursor();
			a.loadPosts();
		}
		a.hideToolbar();
	}
}
