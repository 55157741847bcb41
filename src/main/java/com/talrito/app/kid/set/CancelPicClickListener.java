/*
 * Dismisses MybabyActivity's photoDialog on click. No photo action is started from here.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 选头像的取消 */
class CancelPicClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	CancelPicClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoDialog.dismiss();
	}
}
