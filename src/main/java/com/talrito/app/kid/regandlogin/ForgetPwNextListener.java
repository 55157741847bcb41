/*
 * Forwards the click to ForgetPwActivity.onNextClicked, which holds the check and request logic.
 * This listener keeps no state of its own.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 忘记密码页的下一步：检查手机号并请求验证码 */
class ForgetPwNextListener implements View.OnClickListener {

	private final ForgetPwActivity activity;

	ForgetPwNextListener(ForgetPwActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onNextClicked();
	}
}
