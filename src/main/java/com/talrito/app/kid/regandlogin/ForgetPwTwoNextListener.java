/*
 * Passes the click to ForgetPwTwoActivity.checkAndSubmit, which owns the validation and the submit
 * request. No state is kept here.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 设置新密码页的确定：检查两次输入并提交 */
class ForgetPwTwoNextListener implements View.OnClickListener {

	private final ForgetPwTwoActivity activity;

	ForgetPwTwoNextListener(ForgetPwTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkAndSubmit();
	}
}
