/*
 * Click on a private-message row opens the chat through the row's attached message.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** 点一条私信对话：打开聊天 */
class MessageItemClickListener implements View.OnClickListener {

	private final MyMessageAcivity activity;

	MessageItemClickListener(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MessageSwipeListener.openChat(activity, v);
	}
}
