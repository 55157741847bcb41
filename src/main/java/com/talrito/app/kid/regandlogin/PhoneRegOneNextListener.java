/*
 * Sends the click on to PhoneNumberRegisterOneActivity.verifyCode, where the code check lives.
 * This listener has no logic or state of its own.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 填写注册验证码页的下一步：核对验证码 */
class PhoneRegOneNextListener implements View.OnClickListener {

	private final PhoneNumberRegisterOneActivity activity;

	PhoneRegOneNextListener(PhoneNumberRegisterOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.verifyCode();
	}
}
