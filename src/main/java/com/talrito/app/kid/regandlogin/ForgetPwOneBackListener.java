/*
 * Finishes ForgetPwOneActivity on click, so the user leaves the verification step for the previous
 * screen.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 填写验证码页的返回 */
class ForgetPwOneBackListener implements View.OnClickListener {

	private final ForgetPwOneActivity activity;

	ForgetPwOneBackListener(ForgetPwOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
