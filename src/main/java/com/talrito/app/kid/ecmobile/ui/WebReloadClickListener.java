/*
 * Reloads the current page of the activity's WebView on every tap.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.view.View;

/** 网页刷新 */
class WebReloadClickListener implements View.OnClickListener {

	private final BannerWebActivity activity;

	WebReloadClickListener(BannerWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
