/*
 * Finishes ForgetPwTwoActivity on click, so the user leaves the new-password page for the previous
 * screen.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 设置新密码页的返回 */
class ForgetPwTwoBackListener implements View.OnClickListener {

	private final ForgetPwTwoActivity activity;

	ForgetPwTwoBackListener(ForgetPwTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
