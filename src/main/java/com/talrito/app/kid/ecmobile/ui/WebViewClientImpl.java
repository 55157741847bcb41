/*
 * Loads every link the page follows in this same WebView. Returning true marks the navigation as
 * handled here, so no other app is asked to open it.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 网页内的链接在本页打开 */
class WebViewClientImpl extends WebViewClient {

	private final BannerWebActivity activity;

	WebViewClientImpl(BannerWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
