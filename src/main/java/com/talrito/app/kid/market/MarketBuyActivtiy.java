/*
 * Screen that shows a web page in a WebView under the standard top bar. The bar first gets the
 * market title and a back button that closes the screen. A non-empty title from an IaskActionBean
 * extra then replaces that title. The page comes from the "open_url" extra, and the progress
 * indicator follows page loads.
 */
package com.talrito.app.kid.market;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskActionBean;

/**
 * 购买页（淘宝下单页、首页活动的文章或海报）：WebView 打开 extra "open_url"；
 * extra "data_source"（首页活动 IaskActionBean，可无）有标题时用作页面标题。
 */
public class MarketBuyActivtiy extends BaseScreen {

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopNav(R.string.iask_market, R.string.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, null);
		// Any other type, a missing extra or an empty title keeps the title set just above.
		Object source = getIntent().getSerializableExtra("data_source");
		if (source instanceof IaskActionBean && ((IaskActionBean) source).getTitle() != null
				&& ((IaskActionBean) source).getTitle().length() > 0) {
			setTopNav(((IaskActionBean) source).getTitle());
		}
		setContent(R.layout.webview);
		web = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled for every page loaded here, including pages reached through links.
		web.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接留在本页打开
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start, including redirects, shows progress, and the matching finish
				// hides it.
				showProgress();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				finishProgress();
			}
		});
		String url = getIntent().getStringExtra("open_url");
		// With no url the screen shows only the empty WebView.
		if (url != null) {
			web.loadUrl(url);
		}
	}
}
