/*
 * Base screen that shows web content in a ProgressWebView with a title, a back button and a share
 * button, and leaves what to load and how to title it to subclasses. onCreate first calls preInit,
 * then sets the layout and finds the views. It then turns on JavaScript, no caching and
 * wide-viewport scaling, installs UrlOverrideClient with this activity, and finally calls init,
 * which runs loadData and then initTitle. Both the back button and the hardware back key step back
 * through the web history before leaving the screen.
 */
package com.talrito.app.kid.gears;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.widget.ProgressWebView;

public abstract class WebViewActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * preInit runs before setContentView, so webView, titleView and the buttons are still null
	 * when it is called.
	 */
	protected abstract void preInit() ;
    protected abstract boolean shouldOverrideUrl(WebView view, String url);
    protected abstract void loadData();
    protected abstract void initTitle();
    /**
     * Share button taps arrive here. By default they do nothing.
     */
    public void onShareClick(){
    	
    }
   
    /**
     * shareButton is assigned in onCreate, so this works only after onCreate has run.
     */
    public void hideShareButton(){
    	this.shareButton.setVisibility(View.GONE);
    }
	protected void init(){
		loadData();
		initTitle();
	}
 
	Activity activity;
	
	public ProgressWebView webView;
	public TextView titleView;
	public ImageView backButton;
    public ImageButton shareButton;
	
	
	@Override
	public void onClick(View v ){
		switch(v.getId()){
		   case R.id.iv_back_up:{
			   // Back goes to the previous page in the web history while there is one, and closes
			   // the screen otherwise.
			   if(webView.canGoBack())
				   webView.goBack();
			   else
				   finish();
			   break;
		   }
		   case R.id.ib_share:{
			   onShareClick();
			   break;
		   }
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preInit();
		setContentView(R.layout.webview_activity);
		activity=this;
		webView = (ProgressWebView) findViewById(R.id.webivew);
		titleView=(TextView)this.findViewById(R.id.tv_title);
		shareButton=(ImageButton)this.findViewById(R.id.ib_share);
	    shareButton.setOnClickListener(this);
		backButton=(ImageView)this.findViewById(R.id.iv_back_up);
		backButton.setOnClickListener(this);
		
		// The page starts at 25 percent scale. With a wide viewport and overview mode, pages are
		// zoomed out to fit the screen width.
		webView.setInitialScale(25);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load come from the network instead of the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new UrlOverrideClient(this));
		// init runs last, so loadData and initTitle can use the views and settings set up above.
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDealt = false;
		// The back key navigates back in the web history while possible
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			isKeyDealt = true;
		} else {
			// Other keys, and the back key when there is no web history, are passed to the
			// superclass, and its result is returned.
			isKeyDealt = super.onKeyDown(keyCode, event);
		}
		return isKeyDealt;
	}


}
