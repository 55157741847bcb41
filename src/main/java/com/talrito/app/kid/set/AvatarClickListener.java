/*
 * Opens the photo dialog through MybabyActivity.showPhotoDialog when the avatar is clicked,
 * passing the activity itself as the argument.
 */
package com.talrito.app.kid.set;

import android.view.View;

/** 点头像：选拍照或相册 */
class AvatarClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	AvatarClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPhotoDialog(activity);
	}
}
