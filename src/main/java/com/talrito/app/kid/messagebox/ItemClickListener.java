/*
 * Handles taps on the feed and notification list, choosing the action by the type of the tapped
 * item rather than by the current tab.
 */
package com.talrito.app.kid.messagebox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.beans.FeedFriendsBean;
import com.talrito.app.kid.beans.SystemMessageBean;
import com.talrito.app.kid.person.PersonCenterActivity;

/** 动态/通知列表点一条：动态打开作者的个人中心，通知标为已读 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final MyMessageAcivity activity;

	ItemClickListener(MyMessageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition works on the adapter view's own positions, so header rows are taken
		// into account.
		Object item = parent.getItemAtPosition(position);
		// A feed item without an actor is ignored.
		if (item instanceof FeedFriendsBean && ((FeedFriendsBean) item).getActor() != null) {
			Intent intent = new Intent(activity, PersonCenterActivity.class);
			intent.putExtra("actor_id", ((FeedFriendsBean) item).getActor().getActor_id());
			activity.startActivity(intent);
		} else if (item instanceof SystemMessageBean) {
			// Notifications are marked read by their group, not one at a time.
			activity.markGroupRead(((SystemMessageBean) item).getGroup());
		}
	}
}
