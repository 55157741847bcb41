/*
 * Long-press on a private-message row opens the chat, the same as a click.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** 长按一条私信对话：同点击，打开聊天 */
class MessageItemLongClickListener implements View.OnLongClickListener {

	private final MyMessageAcivity activity;

	MessageItemLongClickListener(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		MessageSwipeListener.openChat(activity, v);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
