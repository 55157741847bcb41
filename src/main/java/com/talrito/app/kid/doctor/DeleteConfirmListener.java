/*
 * Closes the given activity when the view is clicked; it holds no other state.
 */
package com.talrito.app.kid.doctor;

import android.app.Activity;
import android.view.View;

/** 发布成功页的关闭：关掉页面 */
class DeleteConfirmListener implements View.OnClickListener {

	private final Activity activity;

	DeleteConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
