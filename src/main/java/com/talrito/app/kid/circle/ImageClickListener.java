/*
 * Closes the image viewer by finishing LookImageActivity when the large image is tapped.
 */
package com.talrito.app.kid.circle;

import android.view.View;

/** 点大图：关闭看图 */
class ImageClickListener implements View.OnClickListener {

	private final LookImageActivity activity;

	ImageClickListener(LookImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
