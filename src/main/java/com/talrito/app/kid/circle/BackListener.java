/*
 * Back-button handler for the new-topic screen. It asks for confirmation when typed text or
 * selected images would be lost, and otherwise closes at once.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 发新帖页的返回：有内容时先确认 */
class BackListener implements View.OnClickListener {

	private final NewTopicActivity activity;

	BackListener(NewTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contentEdit.getText().toString().length() > 0 || activity.selectedImages.size() > 0) {
			activity.confirmExit();
		} else {
			activity.finish();
		}
	}
}
