/*
 * Handles a tap on a row of the praises-me list by opening the praised post through
 * ReplyItemClickListener.openPost, so praises and replies open posts with the same extras.
 */
package com.talrito.app.kid.messagebox;

import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.beans.PraiseBean;

/** 点一条赞：打开被赞的帖子 */
class PraiseItemClickListener implements AdapterView.OnItemClickListener {

	private final PraisesMeListActivity activity;

	PraiseItemClickListener(PraisesMeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows that are not a PraiseBean, and praises whose post is null, are ignored, so openPost
		// never receives a null post.
		if (item instanceof PraiseBean && ((PraiseBean) item).getPost() != null) {
			ReplyItemClickListener.openPost(activity, ((PraiseBean) item).getPost());
		}
	}
}
