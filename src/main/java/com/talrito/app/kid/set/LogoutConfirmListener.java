/*
 * Confirms logout in three steps, in this order: clears the in-memory session, drops the saved
 * access token, then opens the login screen.
 */
package com.talrito.app.kid.set;

import android.content.DialogInterface;
import com.talrito.app.kid.util.AccountPrefs;

/** 退出登录的确认：清掉会话和保存的账号，转到登录 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private final SettingActivity activity;

	LogoutConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.clearSession();
		// Only the token is removed. AccountPrefs then reports not logged in, so getUserId and
		// getLoginInfo return null even though the actor id stays stored.
		new AccountPrefs(activity).clearAccessToken();
		activity.navigateToLogin();
	}
}
