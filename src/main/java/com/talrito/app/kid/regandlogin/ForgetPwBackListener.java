/*
 * Ends ForgetPwActivity on click, so the user returns to the previous screen in the back stack.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 忘记密码页的返回 */
class ForgetPwBackListener implements View.OnClickListener {

	private final ForgetPwActivity activity;

	ForgetPwBackListener(ForgetPwActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
