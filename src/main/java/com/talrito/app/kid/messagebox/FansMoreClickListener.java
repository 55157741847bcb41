/*
 * Requests the next follower page using the cursor left by the previous reply.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;

/** 粉丝列表的“更多”：载入下一页 */
class FansMoreClickListener implements View.OnClickListener {

	private final FansActivity activity;

	FansMoreClickListener(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The values come from the activity's fields as they stand at click time.
		activity.loadFans(activity.actorId, activity.startId, activity.cursor, activity.pageSize, false);
	}
}
