/*
 * The more button on the private-message list reloads the list.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** 私信列表的“更多”：重新载入 */
class MessageMoreClickListener implements View.OnClickListener {

	private final MyMessageAcivity activity;

	MessageMoreClickListener(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPrivateMessages();
	}
}
