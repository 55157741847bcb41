/*
 * Steps the activity's WebView forward one page when it can. Otherwise the tap does nothing.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.view.View;

/** 网页前进一页 */
class WebForwardClickListener implements View.OnClickListener {

	private final BannerWebActivity activity;

	WebForwardClickListener(BannerWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoForward()) {
			activity.webView.goForward();
		}
	}
}
