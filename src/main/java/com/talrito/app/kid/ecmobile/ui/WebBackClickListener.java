/*
 * Steps the activity's WebView back one page when it has history. On the first page the tap does
 * nothing, and the screen stays open.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.view.View;

/** 网页后退一页 */
class WebBackClickListener implements View.OnClickListener {

	private final BannerWebActivity activity;

	WebBackClickListener(BannerWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
}
