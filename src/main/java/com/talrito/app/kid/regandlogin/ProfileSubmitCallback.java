/*
 * Handles the reply to PerfectUserInfoActivity's profile submission. Progress is cleared first,
 * and a successful reply leads to the home screen.
 */
package com.talrito.app.kid.regandlogin;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 完善资料已提交：进入首页 */
class ProfileSubmitCallback implements ApiCallbackT<ResetPasswordBean> {

	private final PerfectUserInfoActivity activity;

	ProfileSubmitCallback(PerfectUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			// Home is opened before this page finishes, so back does not return to the profile
			// form.
			activity.go(HomeActivity.class);
			activity.finish();
		} else {
			// On failure the page stays open for a retry. The body and exception are not
			// inspected.
			Toast.makeText(activity, "提交失败", Toast.LENGTH_LONG).show();
		}
	}
}
