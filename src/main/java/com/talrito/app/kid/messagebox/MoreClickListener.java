/*
 * Tapping the load-latest prompt reloads the conversation.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** “点击后加载最新”：重新载入对话 */
class MoreClickListener implements View.OnClickListener {

	private final ChatLetterActivity activity;

	MoreClickListener(ChatLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMessages();
	}
}
