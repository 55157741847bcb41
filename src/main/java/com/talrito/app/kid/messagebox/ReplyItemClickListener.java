/*
 * Opens TopicAndResultActivity for a tapped reply. The static openPost helper is shared with the
 * praises list, so both build the same intent.
 */
package com.talrito.app.kid.messagebox;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.beans.TopicAndPostBean;
import com.talrito.app.kid.circle.TopicAndResultActivity;

/** 点一条回复：打开它所在的话题 */
class ReplyItemClickListener implements AdapterView.OnItemClickListener {

	private final MyReanswerListActivity activity;

	ReplyItemClickListener(MyReanswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows that are not a TopicAndPostBean are ignored.
		if (item instanceof TopicAndPostBean) {
			openPost(activity, (TopicAndPostBean) item);
		}
	}

	/**
	 * Packs the post's topic, group and post ids as string extras. The post must be non-null,
	 * because its getters are called at once.
	 */
	static void openPost(Activity activity, TopicAndPostBean post) {
		Intent intent = new Intent(activity, TopicAndResultActivity.class);
		intent.putExtra("topic_id", String.valueOf(post.getTopic_id()));
		// group_id is added only when the post carries a group, so the opened activity may get no
		// group_id extra at all.
		if (post.getGroup() != null) {
			intent.putExtra("group_id", String.valueOf(post.getGroup().getGroup_id()));
		}
		intent.putExtra("post_id", String.valueOf(post.getPost_id()));
		activity.startActivity(intent);
	}
}
