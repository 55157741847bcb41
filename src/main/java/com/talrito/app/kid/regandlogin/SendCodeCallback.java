/*
 * Starts the resend countdown on YZLoginActivity once the SMS login code has been sent. On failure
 * it toasts the reason instead.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 短信验证码已发出：开始重发倒计时 */
class SendCodeCallback implements ApiCallbackT<ResetPasswordBean> {

	private final YZLoginActivity activity;

	SendCodeCallback(YZLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			// The timer is stored on the activity because PhoneWatcher stops enabling the send
			// button while it is set. It runs for 60,000 ms with a 1,000 ms tick, so the label
			// counts down from about 59.
			activity.sendCodeTimer = new SendCodeTimer(activity, 60000, 1000);
			activity.sendCodeTimer.start();
		} else {
			Toast.makeText(activity, object != null && object.getDesc() != null ? object.getDesc() : "发送失败", Toast.LENGTH_LONG).show();
		}
	}
}
