/*
 * Tapping the floating page mark hides the mark and the reply bar and shows the page seek bar in
 * their place.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 点悬浮的页码：显示翻页栏 */
class SuspendMarkClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;

	SuspendMarkClickListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.suspendMark.setVisibility(View.GONE);
		activity.replyLayout.setVisibility(View.GONE);
		// TopicListScrollListener checks whether this bar is visible before it shows the mark
		// again.
		activity.seekbarLayout.setVisibility(View.VISIBLE);
	}
}
