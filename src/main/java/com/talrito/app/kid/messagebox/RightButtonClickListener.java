/*
 * Closes PraisesMeListActivity when its right title button is tapped.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** “赞我的”页的返回 */
class RightButtonClickListener implements View.OnClickListener {

	private final PraisesMeListActivity activity;

	RightButtonClickListener(PraisesMeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
