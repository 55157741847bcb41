/*
 * Moves TopicAndResultActivity one page forward and reloads posts unless it is already on
 * totalPages; the toolbar hides either way.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 翻页栏：下一页 */
class NextPageClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;

	NextPageClickListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TopicAndResultActivity a = activity;
		if (a.currentPage < a.totalPages) {
			a.currentPage++;
			a.updateCursor();
			a.loadPosts();
		}
		a.hideToolbar();
	}
}
