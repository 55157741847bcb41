/*
 * Closes PhoneNumberRegisterActivity when its back button is tapped.
 */
package com.talrito.app.kid.regandlogin;

import android.view.View;

/** 手机注册页的返回 */
class BackClickListener implements View.OnClickListener {

	private final PhoneNumberRegisterActivity activity;

	BackClickListener(PhoneNumberRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
