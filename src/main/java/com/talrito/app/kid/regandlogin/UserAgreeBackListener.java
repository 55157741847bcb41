/*
 * Finishes UserAgreeComentActivity on click, returning the user to the screen that opened the
 * agreement.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 用户协议页的返回 */
class UserAgreeBackListener implements View.OnClickListener {

	private final UserAgreeComentActivity activity;

	UserAgreeBackListener(UserAgreeComentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
