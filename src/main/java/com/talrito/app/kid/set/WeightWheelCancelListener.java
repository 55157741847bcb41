/*
 * Cancel on the weight wheel; it closes the wheel and leaves the weight label unchanged.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 体重滚轮的取消 */
class WeightWheelCancelListener implements View.OnClickListener {

	private final MybabyActivity activity;

	WeightWheelCancelListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weightWheel.hide();
	}
}
