/*
 * Calls MybabyActivity.saveProfile when the positive button is pressed. Unlike the negative
 * choice, it does not finish the activity itself.
 */
package com.talrito.app.kid.set;

import android.content.DialogInterface;

/** “资料未保存”提示的确定：保存 */
class ConfirmDialogPositiveListener implements DialogInterface.OnClickListener {

	private final MybabyActivity activity;

	ConfirmDialogPositiveListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveProfile();
	}
}
