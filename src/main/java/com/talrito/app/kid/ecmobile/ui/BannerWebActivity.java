/*
 * Shows the page given in the "url" intent extra inside a WebView, reusing the ec_helpweb layout
 * with its title hidden. JavaScript and zoom are enabled, and the page starts fitted to the
 * screen. The back, web-back, forward and reload buttons are each wired to a listener object that
 * is given this activity.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.kid.R;

public class BannerWebActivity extends Activity{

	WebView webView;
	TextView titleView;
	private ImageView backButton;
	private ImageView webBackButton; 
	private ImageView forwardButton;
	private ImageView reloadButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ec_helpweb);
		
		String url = getIntent().getStringExtra("url");
		
		titleView = (TextView)findViewById(R.id.top_view_text);
		titleView.setVisibility(View.GONE);
		
		backButton = (ImageView)findViewById(R.id.top_view_back);
		backButton.setOnClickListener(new BackClickListener(this));
		
		webView = (WebView)findViewById(R.id.help_web);
		webView.setWebViewClient(new WebViewClientImpl(this));
		// setInitialScale(25) starts the page at 25% zoom. Wide viewport together with overview
		// mode then lays out wide pages to fit the screen width.
		webView.setInitialScale(25);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(url);
		WebChromeClientImpl chromeClient = new WebChromeClientImpl(this);
		webView.setWebChromeClient(chromeClient);
		
		webBackButton = (ImageView)findViewById(R.id.web_back);
		webBackButton.setOnClickListener(new WebBackClickListener(this));
		
		forwardButton = (ImageView)findViewById(R.id.goForward);
		forwardButton.setOnClickListener(new WebForwardClickListener(this));

		
		reloadButton = (ImageView)findViewById(R.id.reload);
		reloadButton.setOnClickListener(new WebReloadClickListener(this));
		
	}
}
