/*
 * Finishes MybabyActivity directly on click, without going through the unsaved-changes dialog.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 宝宝信息页的返回 */
class BackClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	BackClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
