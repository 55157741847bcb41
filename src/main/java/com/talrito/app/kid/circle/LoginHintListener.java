/*
 * In the share-requires-login dialog, only the positive button calls openLogin; any other button
 * does nothing here.
 */
package com.talrito.app.kid.circle;

import android.content.DialogInterface;

/** “登录后才可以分享”提示框：确定则去登录 */
class LoginHintListener implements DialogInterface.OnClickListener {

	private final TopicAndResultActivity activity;

	LoginHintListener(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.openLogin();
		}
	}
}
