/*
 * Save button of the baby profile screen; all saving work happens in MybabyActivity.saveProfile.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 宝宝信息页的保存 */
class SleepDialog implements View.OnClickListener {

	private final MybabyActivity activity;

	SleepDialog(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveProfile();
	}
}
