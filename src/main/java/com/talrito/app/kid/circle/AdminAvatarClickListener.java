/*
 * Click handler for the circle owner's avatar on the circle info screen. It keeps the activity and
 * owner given at construction and starts PersonCenterActivity for that owner.
 */
package com.talrito.app.kid.circle;

import android.content.Intent;
import android.view.View;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.person.PersonCenterActivity;

/** 点圈主头像：打开圈主的个人中心 */
class AdminAvatarClickListener implements View.OnClickListener {

	private final CircleInfoActivity activity;
	private final UserActorBean admin;

	AdminAvatarClickListener(CircleInfoActivity activity, UserActorBean admin) {
		this.activity = activity;
		this.admin = admin;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PersonCenterActivity.class);
		// The owner is identified only by the actor_id extra, read from the bean captured when the
		// listener was created.
		intent.putExtra("actor_id", admin.getActor_id());
		activity.startActivity(intent);
	}
}
