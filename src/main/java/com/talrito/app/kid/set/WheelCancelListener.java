/*
 * Cancel on the height wheel; it closes the wheel without touching the height label.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 身高滚轮的取消 */
class WheelCancelListener implements View.OnClickListener {

	private final MybabyActivity activity;

	WheelCancelListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.statureWheel.hide();
	}
}
