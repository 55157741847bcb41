/*
 * Handles the more button on the feed and notification list by reloading whichever tab is showing.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** 动态/通知列表的“更多”：重新载入当前标签 */
class FeedMoreClickListener implements View.OnClickListener {

	private final MyMessageAcivity activity;

	FeedMoreClickListener(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		reload(activity);
	}

	/** currentTab 0 为动态 */
	static void reload(MyMessageAcivity activity) {
		// Any tab value other than 0 loads system messages.
		if (activity.currentTab == 0) {
			activity.loadFriendFeeds();
		} else {
			activity.loadSystemMessages();
		}
	}
}
