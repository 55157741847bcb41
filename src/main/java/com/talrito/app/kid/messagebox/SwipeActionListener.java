/*
 * Opens the chat for a conversation when the front view of a swipe row is tapped. The row is read
 * from messageListView and passed to MessageSwipeListener.openChat.
 */
package com.talrito.app.kid.messagebox;

import com.fortysevendeg.swipelistview.SwipeListViewListener;
import com.talrito.app.kid.beans.MessageBean;

/** 滑动列表的动作：点正面打开聊天 */
class SwipeActionListener implements SwipeListViewListener {

	private final MyMessageAcivity activity;

	SwipeActionListener(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickFrontView(int position) {
		Object item = activity.messageListView.getItemAtPosition(position);
		// Positions that do not hold a MessageBean are ignored.
		if (item instanceof MessageBean) {
			MessageSwipeListener.openChat(activity, (MessageBean) item);
		}
	}
}
