/*
 * Opens the weight wheel after hiding the keyboard and the height wheel, so the two pickers never
 * show together.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 点出生体重：打开体重滚轮 */
class WeightClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	WeightClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyBorad(activity.nameInput);
		activity.statureWheel.hide();
		activity.weightWheel.show();
	}
}
