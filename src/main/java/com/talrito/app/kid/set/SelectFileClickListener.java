/*
 * Lets the user pick any image from another app as the avatar. The result returns to
 * MybabyActivity with request code 1, which keeps it apart from camera shots.
 */
package com.talrito.app.kid.set;

import android.content.Intent;
import android.view.View;

/** 从相册选头像 */
class SelectFileClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	SelectFileClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
		activity.photoDialog.dismiss();
	}
}
