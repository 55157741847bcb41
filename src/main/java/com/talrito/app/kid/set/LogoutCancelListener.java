/*
 * Cancel button of the logout confirmation; it only closes the dialog and leaves the session and
 * saved account untouched.
 */
package com.talrito.app.kid.set;

import android.content.DialogInterface;

/** 退出登录的取消 */
class LogoutCancelListener implements DialogInterface.OnClickListener {

	private final SettingActivity activity;

	LogoutCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
