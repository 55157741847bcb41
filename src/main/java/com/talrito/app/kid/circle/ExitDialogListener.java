/*
 * Passes the button code clicked in the discard-new-topic dialog to
 * NewTopicActivity.onDialogButton, which handles each button.
 */
package com.talrito.app.kid.circle;

import android.content.DialogInterface;

/** 放弃新帖的确认框 */
class ExitDialogListener implements DialogInterface.OnClickListener {

	private final NewTopicActivity activity;

	ExitDialogListener(NewTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDialogButton(which);
	}
}
