/*
 * Passes the button code clicked in the discard-reply dialog to
 * TopicAndResultActivity.handleDialogResult, which decides what each button does.
 */
package com.talrito.app.kid.circle;

import android.content.DialogInterface;

/** 放弃回复的确认框 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	private final TopicAndResultActivity activity;

	ExitConfirmListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handleDialogResult(which);
	}
}
