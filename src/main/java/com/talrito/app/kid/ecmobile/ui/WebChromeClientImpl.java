/*
 * Copies each page title the WebView reports into the activity's title view and makes that view
 * visible, so it shows even if it was hidden.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 网页标题显示在标题栏 */
class WebChromeClientImpl extends WebChromeClient {

	private final BannerWebActivity activity;

	WebChromeClientImpl(BannerWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.titleView.setText(title);
		activity.titleView.setVisibility(View.VISIBLE);
	}
}
