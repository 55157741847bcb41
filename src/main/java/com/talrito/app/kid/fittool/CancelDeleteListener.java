/*
 * Closes the delete confirmation without deleting anything; the activity argument is ignored.
 */
package com.talrito.app.kid.fittool;

import android.content.DialogInterface;

/** 删除确认框的取消：关掉确认框 */
class CancelDeleteListener implements DialogInterface.OnClickListener {

	CancelDeleteListener(FeedNotifyActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
