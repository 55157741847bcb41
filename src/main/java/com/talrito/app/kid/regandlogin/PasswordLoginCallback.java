/*
 * Completes an account and password login on RegActivity. It follows the same token rule as the
 * SMS login reply, but continues through initApplication.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 账号密码登录的回复：成功时保存账号并取应用初始信息 */
class PasswordLoginCallback implements ApiCallbackT<RegisterPhonebean> {

	private final RegActivity activity;

	PasswordLoginCallback(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(RegisterPhonebean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// A success flag alone is not enough. A missing body or access token is handled as a
		// failure.
		if (success && object != null && object.getAccess_token() != null) {
			AccountPrefs.saveLoginInfo(activity, object);
			activity.initApplication();
		} else {
			// Shows the server's desc when it is present, otherwise a generic login failure.
			Toast.makeText(activity, object != null && object.getDesc() != null ? object.getDesc() : "登录失败", Toast.LENGTH_LONG).show();
		}
	}
}
