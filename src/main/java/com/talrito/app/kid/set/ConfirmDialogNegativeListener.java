/*
 * Finishes MybabyActivity when the negative button is pressed, so edits on the page are dropped
 * without any save call.
 */
package com.talrito.app.kid.set;

import android.content.DialogInterface;

/** “资料未保存”提示的取消：不保存，离开 */
class ConfirmDialogNegativeListener implements DialogInterface.OnClickListener {

	private final MybabyActivity activity;

	ConfirmDialogNegativeListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
