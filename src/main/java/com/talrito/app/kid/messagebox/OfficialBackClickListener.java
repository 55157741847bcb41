/*
 * Click listener that closes the official-message screen.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** 官方消息页的返回 */
class OfficialBackClickListener implements View.OnClickListener {

	private final OfficialMessageActivity activity;

	OfficialBackClickListener(OfficialMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
