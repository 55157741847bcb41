/*
 * Tapping the nickname row first gives focus to the name input and then opens the soft keyboard on
 * it.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 点昵称一栏：输入昵称 */
class NameLayoutClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	NameLayoutClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.nameInput.requestFocus();
		activity.showKeyBorad(activity.nameInput);
	}
}
