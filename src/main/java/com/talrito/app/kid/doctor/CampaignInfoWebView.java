/*
 * Opens a campaign's introduction page in the web view inherited from WebViewActivity. preInit
 * builds the URL from AppConfig.BASE_URL and the intent's campaign id, and initTitle loads it.
 * loadData sets the title and hides the share button when the caller asked for that.
 */
package com.talrito.app.kid.doctor;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.gears.WebViewActivity;

public class CampaignInfoWebView extends WebViewActivity {

	String campaignUrl = null;
	boolean isGone = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void preInit() {
		String campaignId = getIntent().getStringExtra("doctor_campaign_id");
		campaignUrl = AppConfig.BASE_URL + "/api/v1/profession/campaigns" + "/"
				+ campaignId;
		isGone = getIntent().getBooleanExtra("isGone", false);
	}

	@Override
	protected boolean shouldOverrideUrl(WebView view, String url) {
		// Returns false for every URL.
		return false;
	}

	@Override
	protected void loadData() {
		titleView.setText("活动介绍");
		if (isGone) {
			shareButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initTitle() {
		// Reads the campaignUrl built in preInit, so preInit must run first.
		webView.loadUrl(campaignUrl);
	}
}
