/*
 * Forwards a tap on the more button of the praises list to the activity's loadPraises, which
 * requests the next page.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** “赞我的”列表的“更多”：载入下一页 */
class PraisesMoreClickListener implements View.OnClickListener {

	private final PraisesMeListActivity activity;

	PraisesMoreClickListener(PraisesMeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPraises();
	}
}
