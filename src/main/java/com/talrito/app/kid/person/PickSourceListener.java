/*
 * Handles the choice in the image source dialog of AngleDiaryActivity. Index 0 starts the camera
 * intent with request code 1, and any other index starts the album intent with request code 2.
 */
package com.talrito.app.kid.person;

import android.content.DialogInterface;

/** 选图方式：0 拍照，1 从相册取 */
class PickSourceListener implements DialogInterface.OnClickListener {

	private final AngleDiaryActivity activity;

	PickSourceListener(AngleDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.startActivityForResult(activity.imagePicker.getCameraIntent(), 1);
		} else {
			activity.startActivityForResult(activity.imagePicker.getAlbumIntent(), 2);
		}
	}
}
