/*
 * Completes a QQ or Weibo login on RegActivity. A reply with an access token is saved as the
 * login, and then the app's launch data is requested through initApplication.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;

import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** QQ/微博账号登录的回复：成功时保存账号并取应用初始信息 */
class ThirdPartyLoginCallback implements ApiCallbackT<RegisterPhonebean> {

	private final RegActivity activity;
	/**
	 * uid, accessToken, expiresIn and isWeibo keep the authorization values this login was built
	 * with. callback itself does not read them.
	 */
	final String uid;
	final String accessToken;
	final String expiresIn;
	final boolean isWeibo;

	ThirdPartyLoginCallback(RegActivity activity, String uid, String accessToken, String expiresIn, boolean isWeibo) {
		this.activity = activity;
		this.uid = uid;
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
		this.isWeibo = isWeibo;
	}

	@Override
	public void callback(RegisterPhonebean object, boolean success, AbstractApiClientException exception) {
		// Success needs the flag, a body and a token. Anything else shows the server's desc or a
		// generic login failure.
		if (success && object != null && object.getAccess_token() != null) {
			AccountPrefs.saveLoginInfo(activity, object);
			activity.initApplication();
		} else {
			Toast.makeText(activity, object != null && object.getDesc() != null ? object.getDesc() : "登录失败", Toast.LENGTH_LONG).show();
		}
	}
}
