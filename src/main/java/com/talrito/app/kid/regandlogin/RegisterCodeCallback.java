/*
 * Reports whether a registration code resend on PhoneNumberRegisterOneActivity went through,
 * clearing the progress indicator first.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 注册验证码重发的结果 */
class RegisterCodeCallback implements ApiCallbackT<ResetPasswordBean> {

	private final PhoneNumberRegisterOneActivity activity;

	RegisterCodeCallback(PhoneNumberRegisterOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// Only the success flag is consulted. The body and exception are ignored, and no countdown
		// is started or stopped here.
		Toast.makeText(activity, success ? "验证码已发送" : "发送失败", Toast.LENGTH_LONG).show();
	}
}
