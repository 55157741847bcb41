/*
 * Moves the topic page back one page, unless it is already on page 1, then updates the cursor and
 * reloads the posts. The toolbar is hidden either way.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 翻页栏：上一页 */
class PrevPageClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;

	PrevPageClickListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TopicAndResultActivity a = activity;
		if (a.currentPage > 1) {
			a.currentPage--;
			a.updateCursor();
			a.loadPosts();
		}
		a.hideToolbar();
	}
}
