/*
 * Opens the height wheel after hiding the keyboard and the weight wheel, so only one picker covers
 * the screen.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 点出生身高：打开身高滚轮 */
class StatureClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	StatureClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyBorad(activity.nameInput);
		activity.weightWheel.hide();
		activity.statureWheel.show();
	}
}
