/*
 * Finishes PhoneNumberRegisterTwoActivity on click, so the user leaves the nickname and password
 * step for the previous screen.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 填写昵称密码页的返回 */
class PhoneRegTwoBackListener implements View.OnClickListener {

	private final PhoneNumberRegisterTwoActivity activity;

	PhoneRegTwoBackListener(PhoneNumberRegisterTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
