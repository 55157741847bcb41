/*
 * Dismisses the image source dialog of AngleDiaryActivity without starting any picker.
 */
package com.talrito.app.kid.person;

import android.content.DialogInterface;

/** 选图对话框的取消 */
class CancelListener implements DialogInterface.OnClickListener {

	private final AngleDiaryActivity activity;

	CancelListener(AngleDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
