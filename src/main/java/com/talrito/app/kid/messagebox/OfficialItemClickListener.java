/*
 * Tapping an official message opens the sender's personal center, passing the actor id as an
 * extra.
 */
package com.talrito.app.kid.messagebox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.beans.OfficialMessageBean;
import com.talrito.app.kid.person.PersonCenterActivity;

/** 点一条官方消息：打开发送者的个人中心 */
class OfficialItemClickListener implements AdapterView.OnItemClickListener {

	private final OfficialMessageActivity activity;

	OfficialItemClickListener(OfficialMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Items of another type, or messages without a sender, do nothing.
		if (item instanceof OfficialMessageBean && ((OfficialMessageBean) item).getFrom_actor() != null) {
			Intent intent = new Intent(activity, PersonCenterActivity.class);
			intent.putExtra("actor_id", ((OfficialMessageBean) item).getFrom_actor().getActor_id());
			activity.startActivity(intent);
		}
	}
}
