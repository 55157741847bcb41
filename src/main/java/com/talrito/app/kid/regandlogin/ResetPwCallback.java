/*
 * Handles the reply to ForgetPwActivity's request for a password reset code. Progress is cleared
 * before the outcome is applied.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 找回密码验证码已发出：进入填写验证码页 */
class ResetPwCallback implements ApiCallbackT<ResetPasswordBean> {

	private final ForgetPwActivity activity;

	ResetPwCallback(ForgetPwActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// Success moves on to the verification page. Failure keeps the user here with the server's
		// desc, and a null body or desc shows the generic text.
		if (success) {
			activity.goToVerifyPage();
		} else {
			Toast.makeText(activity, object != null && object.getDesc() != null ? object.getDesc() : "发送失败", Toast.LENGTH_LONG).show();
		}
	}
}
