/*
 * Delegates the confirm click to PhoneNumberRegisterTwoActivity.checkInput, which validates the
 * input and registers. The listener only keeps the activity reference.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 填写昵称密码页的确定：检查输入并注册 */
class PhoneRegTwoNextListener implements View.OnClickListener {

	private final PhoneNumberRegisterTwoActivity activity;

	PhoneRegTwoNextListener(PhoneNumberRegisterTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkInput();
	}
}
