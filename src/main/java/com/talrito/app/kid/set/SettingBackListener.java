/*
 * Back button of the settings screen; it finishes SettingActivity and returns to the screen
 * beneath it.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 设置页的返回 */
class SettingBackListener implements View.OnClickListener {

	private final SettingActivity activity;

	SettingBackListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
