/*
 * Sends every link the WebView would load to WebViewActivity.shouldOverrideUrl; a true result
 * means the page handled the link and the WebView does not load it.
 */
package com.talrito.app.kid.gears;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 网页页面的 WebViewClient：链接是否由页面自己处理，交给页面的 shouldOverrideUrl */
class UrlOverrideClient extends WebViewClient {

	private final WebViewActivity activity;

	UrlOverrideClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return activity.shouldOverrideUrl(view, url);
	}
}
