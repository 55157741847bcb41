/*
 * Serves the more button on two screens. AllCircleActivity loads groups while hasMore holds;
 * TopicAndResultActivity moves up one page until totalPages. Other screens ignore the tap.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import com.talrito.app.kid.gears.BaseScreen;

/** 列表的“更多”：全部圈子页载入下一页圈子，话题页载入下一页跟帖 */
class LoadMoreClickListener implements View.OnClickListener {

	private final BaseScreen activity;

	LoadMoreClickListener(BaseScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof AllCircleActivity) {
			AllCircleActivity a = (AllCircleActivity) activity;
			if (a.hasMore) {
				a.loadGroups();
			}
		} else if (activity instanceof TopicAndResultActivity) {
			TopicAndResultActivity a = (TopicAndResultActivity) activity;
			if (a.currentPage < a.totalPages) {
				a.currentPage++;
				// The cursor is updated after the page number changes, so loadPosts requests the
				// new page.
				a.updateCursor();
				a.loadPosts();
			}
		}
	}
}
