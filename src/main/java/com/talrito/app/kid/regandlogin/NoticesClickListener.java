/*
 * Opens UserAgreeComentActivity through PhoneNumberRegisterActivity's go helper when the notice is
 * clicked. UserAgreeBackListener closes that page again.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 注册须知：打开用户协议 */
class NoticesClickListener implements View.OnClickListener {

	private final PhoneNumberRegisterActivity activity;

	NoticesClickListener(PhoneNumberRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.go(UserAgreeComentActivity.class);
	}
}
