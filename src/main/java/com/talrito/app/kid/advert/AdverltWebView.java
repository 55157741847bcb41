/*
 * Displays a web page whose address comes from the launching intent's INTENT_URL extra, saved in
 * preInit so the web view can load it later. The title text is fixed, shouldOverrideUrl returns
 * false for every URL, and the share button is hidden after the base screen's onCreate has run.
 */
package com.talrito.app.kid.advert;

import android.os.Bundle;
import android.webkit.WebView;

import com.talrito.app.kid.gears.WebViewActivity;

public class AdverltWebView extends WebViewActivity {
    String intentUrl = null;
    @Override
    protected void preInit() {
        // getStringExtra yields null when the extra is absent, so intentUrl stays null for the
        // later loadUrl call.
        intentUrl =  this.getIntent().getStringExtra("INTENT_URL");
    }
    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }
    @Override
    protected void loadData() {
        this.titleView.setText("活动介绍");
    }
    @Override
    protected void initTitle() {
        webView.loadUrl(intentUrl);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideShareButton();
    }
}
