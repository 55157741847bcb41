/*
 * Chooses where RegActivity goes after login from the launch info response. A tutorial value of 1
 * opens PerfectUserInfoActivity; otherwise a shop origin loads the cart, and any other case opens
 * home.
 */
package com.talrito.app.kid.regandlogin;

import com.talrito.app.kid.beans.LaunchBean;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 登录后取到应用初始信息：新用户先完善资料，从商城来的回商城，否则进首页 */
class AppInitCallback implements ApiCallbackT<LaunchBean> {

	private final RegActivity activity;

	AppInitCallback(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(LaunchBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// A failed or empty response skips the tutorial branch and falls through to the shop or
		// home choice.
		if (success && object != null && object.getTutorial() == 1) {
			activity.go(PerfectUserInfoActivity.class);
		} else if (activity.fromEcMobileTag != null) {
			activity.loadHomeCart();
			// The shop branch returns without finishing, because the page must stay open until the
			// cart loads.
			return;
		} else {
			activity.go(HomeActivity.class);
		}
		activity.finish();
	}
}
