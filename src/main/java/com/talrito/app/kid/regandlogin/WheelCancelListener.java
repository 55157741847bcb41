/*
 * Only hides PerfectUserInfoActivity's timeWheel on click. This listener writes no value to any
 * field.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 生日滚轮的取消：收起滚轮 */
class WheelCancelListener implements View.OnClickListener {

	private final PerfectUserInfoActivity activity;

	WheelCancelListener(PerfectUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timeWheel.hide();
	}
}
