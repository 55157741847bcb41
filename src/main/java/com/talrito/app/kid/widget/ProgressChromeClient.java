/*
 * Chrome client that mirrors a page's load progress onto ProgressWebView's progressBar. It hides
 * the bar at 100 and shows it again when a later load reports a lower value.
 */
package com.talrito.app.kid.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * ProgressWebView 顶部进度条随页面载入进度走，载完隐藏。
 */
class ProgressChromeClient extends WebChromeClient {
	private final ProgressWebView view;

	ProgressChromeClient(ProgressWebView view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		if (newProgress == 100) {
			view.progressBar.setVisibility(View.GONE);
		} else {
			// Brings the bar back on the next load after it was hidden at 100.
			if (view.progressBar.getVisibility() == View.GONE)
				view.progressBar.setVisibility(View.VISIBLE);
			view.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(webView, newProgress);
	}
}
