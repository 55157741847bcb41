/*
 * Handles the guest-login response on RegActivity. On success it saves the anonymous token and id
 * as the login info, and in every case it opens the home screen.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.AnonymousBean;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 游客登录：保存匿名账号并进入首页 */
class AnonymousLoginCallback implements ApiCallbackT<AnonymousBean> {

	private final RegActivity activity;

	AnonymousLoginCallback(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(AnonymousBean object, boolean success, AbstractApiClientException exception) {
		// Success requires a non-null token. A response without a token is treated as a failure
		// and nothing is saved.
		if (success && object != null && object.getAnonymous_token() != null) {
			AccountPrefs.saveLoginInfo(activity, new RegisterPhonebean(object.getAnonymous_token(),
					object.getAnonymous_id(), "anonymous", 0, null, null, null));
		} else {
			Toast.makeText(activity, "网络请求失败", Toast.LENGTH_LONG).show();
		}
		// Home is opened and the page is finished even after a failure, so this callback never
		// leaves the user on the page.
		activity.go(HomeActivity.class);
		activity.finish();
	}
}
