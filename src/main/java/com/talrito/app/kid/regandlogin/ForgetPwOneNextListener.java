/*
 * Delegates the click to ForgetPwOneActivity.verifyCode, which does the checking. The listener
 * holds only the activity reference.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 填写验证码页的下一步：核对验证码 */
class ForgetPwOneNextListener implements View.OnClickListener {

	private final ForgetPwOneActivity activity;

	ForgetPwOneNextListener(ForgetPwOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.verifyCode();
	}
}
