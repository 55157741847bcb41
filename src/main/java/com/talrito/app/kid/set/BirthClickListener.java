/*
 * Shows MybabyActivity's managed dialog 2 through Activity.showDialog, which builds it in
 * onCreateDialog.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 点生日：选日期 */
class BirthClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	BirthClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(2);
	}
}
