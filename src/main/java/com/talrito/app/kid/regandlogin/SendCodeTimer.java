/*
 * Drives YZLoginActivity's send button while the delay runs, then clears the activity's timer
 * reference and restores the button.
 */
package com.talrito.app.kid.regandlogin;

import android.os.CountDownTimer;

/** 短信登录验证码的重发倒计时：倒计时中发送按钮不可按 */
class SendCodeTimer extends CountDownTimer {

	private final YZLoginActivity activity;

	SendCodeTimer(YZLoginActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendButton.setEnabled(false);
		// Integer division floors, so 59999 ms left shows 59.
		activity.sendButton.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		activity.sendCodeTimer = null;
		// The button is re-enabled only if the phone number field holds exactly 11 characters.
		activity.sendButton.setEnabled(activity.phoneNumber.length() == 11);
		activity.sendButton.setText("重新发送");
	}
}
