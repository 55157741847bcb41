/*
 * Handles the reply to PhoneNumberRegisterActivity's request for a registration code. The progress
 * indicator is closed first, then one of three outcomes is chosen.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 注册验证码已发出：进入填写验证码页；未发出时查询还须等待的时间 */
class ConfirmCodeCallback implements ApiCallbackT<ResetPasswordBean> {

	private final PhoneNumberRegisterActivity activity;

	ConfirmCodeCallback(PhoneNumberRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			activity.goToRegisterOne();
		} else if (object != null) {
			activity.requestTimeLeft(activity.phoneNumberInput.getText().toString());
		} else {
			Toast.makeText(activity, "网络请求失败", Toast.LENGTH_LONG).show();
		}
	}
}
