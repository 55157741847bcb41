/*
 * Receives the server's verdict on the entered code. The progress indicator is cleared before the
 * page either moves to the next step or shows a wrong-code toast.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 验证码核对通过：进入设置新密码页 */
class ForgetPwOneVerifyCallback implements ApiCallbackT<ResetPasswordBean> {

	private final ForgetPwOneActivity activity;

	ForgetPwOneVerifyCallback(ForgetPwOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// Every failure, including a network error or a null body, is shown as a wrong code,
		// because only the success flag is checked.
		if (success) {
			activity.goToNext();
		} else {
			Toast.makeText(activity, "验证码错误", Toast.LENGTH_LONG).show();
		}
	}
}
