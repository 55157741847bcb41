/*
 * Finishes PhoneNumberRegisterOneActivity on click, so the user leaves the code entry step for the
 * previous screen.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 填写注册验证码页的返回 */
class PhoneRegOneBackListener implements View.OnClickListener {

	private final PhoneNumberRegisterOneActivity activity;

	PhoneRegOneBackListener(PhoneNumberRegisterOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
