/*
 * Opens PersonCenterActivity for the member tapped in CircleInfoActivity, passing that member's
 * actor_id.
 */
package com.talrito.app.kid.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.person.PersonCenterActivity;

/** 点一个成员：打开他的个人中心 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

	private final CircleInfoActivity activity;

	MemberItemClickListener(CircleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Items that are not UserActorBean, including null, are ignored.
		if (item instanceof UserActorBean) {
			Intent intent = new Intent(activity, PersonCenterActivity.class);
			intent.putExtra("actor_id", ((UserActorBean) item).getActor_id());
			activity.startActivity(intent);
		}
	}
}
