/*
 * Toasts whether RegActivity's password reset e-mail was sent. The message is chosen from the
 * success flag alone.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 邮箱找回密码的结果 */
class ResetPasswordCallback implements ApiCallbackT<ResetPasswordBean> {

	private final RegActivity activity;

	ResetPasswordCallback(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		// The body and exception are ignored, and RegActivity is not otherwise changed.
		Toast.makeText(activity, success ? "重设密码的邮件已发送，请查收" : "发送失败", Toast.LENGTH_LONG).show();
	}
}
