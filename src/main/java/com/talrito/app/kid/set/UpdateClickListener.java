/*
 * Settings row that asks SettingActivity to show its update dialog; the version check itself
 * happens there.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 检查新版本 */
class UpdateClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	UpdateClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showUpdateDialog();
	}
}
