/*
 * Opens the chat screen for a private-message conversation. It is reached from swipe-list
 * front-view taps here and from the click and long-press listeners through the static helpers.
 */
package com.talrito.app.kid.messagebox;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.fortysevendeg.swipelistview.SwipeListViewListener;
import com.talrito.app.kid.beans.MessageBean;

/** 滑动列表中点一条私信对话的正面：打开聊天 */
class MessageSwipeListener implements SwipeListViewListener {

	private final MyMessageAcivity activity;

	MessageSwipeListener(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickFrontView(int position) {
		// getItemAtPosition returns whatever object sits at that position; anything that is not a
		// MessageBean is ignored.
		Object item = activity.messageListView.getItemAtPosition(position);
		if (item instanceof MessageBean) {
			openChat(activity, (MessageBean) item);
		}
	}

	/** 行的第一个 TextView 上挂着该行的 MessageBean */
	static void openChat(MyMessageAcivity activity, View row) {
		Object tag = row.getTag();
		// A row without that tag layout, or without a MessageBean on it, is ignored.
		if (tag instanceof TextView[] && ((TextView[]) tag)[0].getTag() instanceof MessageBean) {
			openChat(activity, (MessageBean) ((TextView[]) tag)[0].getTag());
		}
	}

	static void openChat(MyMessageAcivity activity, MessageBean message) {
		Intent intent = new Intent(activity, ChatLetterActivity.class);
		// Both ids are passed as strings, so ChatLetterActivity must read them as string extras.
		intent.putExtra("actor_dialogue_id", String.valueOf(message.getActor_dialogue_id()));
		intent.putExtra("dialogue_id", String.valueOf(message.getDialogue_id()));
		activity.startActivity(intent);
	}
}
