/*
 * Finishes the web activity it was built with on any click of the view it is attached to.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.view.View;

/** 网页的返回：关闭本页 */
class BackClickListener implements View.OnClickListener {

	private final BannerWebActivity activity;

	BackClickListener(BannerWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
