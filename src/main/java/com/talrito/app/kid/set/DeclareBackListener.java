/*
 * Finishes the SetDeclare screen on click, returning to the screen that opened it.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 声明页的返回 */
class DeclareBackListener implements View.OnClickListener {

	private final SetDeclare activity;

	DeclareBackListener(SetDeclare activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
