/*
 * Recomputes YZLoginActivity's login button after every edit of the code field. PhoneWatcher does
 * the same from the phone side, so both fields are checked whichever one changes.
 */
package com.talrito.app.kid.regandlogin;

import android.text.Editable;
import android.text.TextWatcher;

/** 输入验证码：手机号和验证码都有时可登录 */
class CodeWatcher implements TextWatcher {

	private final YZLoginActivity activity;

	CodeWatcher(YZLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A code of only whitespace counts as empty after trim. The phone number used here is the
		// one PhoneWatcher last stored on the activity.
		activity.loginButton.setEnabled(activity.phoneNumber.length() == 11 && s.toString().trim().length() > 0);
	}
}
