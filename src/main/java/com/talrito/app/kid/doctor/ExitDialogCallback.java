/*
 * Forwards either button of the exit dialog to the activity's onDialogButton with the button code,
 * which closes either the page or the dialog.
 */
package com.talrito.app.kid.doctor;

import android.content.DialogInterface;

/** 放弃提问的确认框：确定关掉页面，取消关掉确认框 */
class ExitDialogCallback implements DialogInterface.OnClickListener {

	private final ToAskDoctorActivity activity;

	ExitDialogCallback(ToAskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDialogButton(which);
	}
}
