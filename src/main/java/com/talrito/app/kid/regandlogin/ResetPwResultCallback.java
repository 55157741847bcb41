/*
 * Handles the final reply of the password reset flow from ForgetPwTwoActivity. It clears progress
 * and shows the outcome.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 新密码已设好：提示并关闭本页 */
class ResetPwResultCallback implements ApiCallbackT<ResetPasswordBean> {

	private final ForgetPwTwoActivity activity;

	ResetPwResultCallback(ForgetPwTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			// The success toast is created before finish, so it still shows after the page closes.
			Toast.makeText(activity, "密码重设成功，请登录", Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			// On failure the page stays open for another attempt, showing the server's desc when
			// present.
			Toast.makeText(activity, object != null && object.getDesc() != null ? object.getDesc() : "重设密码失败", Toast.LENGTH_LONG).show();
		}
	}
}
