/*
 * Pull-to-refresh on the feed and notification list reuses the same tab-dependent reload as the
 * more button.
 */
package com.talrito.app.kid.messagebox;

import com.talrito.app.kid.widget.OnRefreshListener;

/** 动态/通知列表下拉刷新：重新载入当前标签 */
class FeedRefreshListener implements OnRefreshListener {

	private final MyMessageAcivity activity;

	FeedRefreshListener(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		FeedMoreClickListener.reload(activity);
	}
}
