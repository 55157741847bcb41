/*
 * Records the first visible row on every scroll and shows the floating page mark when scrolling
 * stops.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import android.widget.AbsListView;

/** 跟帖列表滚动：记下位置，停下时多页的话题显示悬浮页码 */
class TopicListScrollListener implements AbsListView.OnScrollListener {

	private final TopicAndResultActivity activity;

	TopicListScrollListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The mark appears only when the topic has more than one page and the seek bar is hidden,
		// since the two replace each other.
		if (scrollState == SCROLL_STATE_IDLE && activity.totalPages > 1
				&& activity.seekbarLayout.getVisibility() != View.VISIBLE) {
			activity.suspendMark.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.listPosition = firstVisibleItem;
	}
}
