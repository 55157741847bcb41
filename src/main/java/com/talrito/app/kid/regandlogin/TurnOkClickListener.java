/*
 * Forwards the next click to PhoneNumberRegisterActivity.submitPhoneNumber, which holds the check
 * and the request. Nothing is stored here.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 手机注册页的下一步：检查手机号并请求验证码 */
class TurnOkClickListener implements View.OnClickListener {

	private final PhoneNumberRegisterActivity activity;

	TurnOkClickListener(PhoneNumberRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitPhoneNumber();
	}
}
