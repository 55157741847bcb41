/*
 * Stores the trimmed phone number on YZLoginActivity after each edit. It then recomputes which of
 * the send and login buttons may be pressed.
 */
package com.talrito.app.kid.regandlogin;

import android.text.Editable;
import android.text.TextWatcher;

/** 输入手机号：记下号码，11 位时可发验证码 */
class PhoneWatcher implements TextWatcher {

	private final YZLoginActivity activity;

	PhoneWatcher(YZLoginActivity activity) {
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
		activity.phoneNumber = s.toString().trim();
		// While a countdown timer exists, the timer owns the send button and the watcher leaves it
		// alone. SendCodeTimer.onFinish applies the 11-character rule again.
		if (activity.sendCodeTimer == null) {
			activity.sendButton.setEnabled(activity.phoneNumber.length() == 11);
		}
		// Login needs exactly 11 characters and a non-empty code field. For example, 10 digits
		// plus a code keeps the button disabled.
		activity.loginButton.setEnabled(activity.phoneNumber.length() == 11 && activity.verifyCodeInput.getText().length() > 0);
	}
}
