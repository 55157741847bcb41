/*
 * Receives the result of checking the registration code. Progress is cleared before moving to the
 * nickname and password step or showing a wrong-code toast.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 注册验证码核对通过：进入填写昵称密码页 */
class RegisterVerifyCallback implements ApiCallbackT<ResetPasswordBean> {

	private final PhoneNumberRegisterOneActivity activity;

	RegisterVerifyCallback(PhoneNumberRegisterOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// Every failure, network errors included, is reported as a wrong code, because only the
		// success flag is read.
		if (success) {
			activity.goToNext();
		} else {
			Toast.makeText(activity, "验证码错误", Toast.LENGTH_LONG).show();
		}
	}
}
