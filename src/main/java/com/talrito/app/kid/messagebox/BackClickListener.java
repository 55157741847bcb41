/*
 * Click listener that closes the reply-list activity it was given.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** 收到的回复页的关闭 */
class BackClickListener implements View.OnClickListener {

	private final MyReanswerListActivity activity;

	BackClickListener(MyReanswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
