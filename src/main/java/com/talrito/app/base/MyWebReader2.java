/*
 * Shows web content in a WebView, taken either from stored HTML looked up by the intent's "time"
 * extra or from the intent's data URL. Stored HTML, when found and loaded, wins and no URL is
 * fetched. Otherwise the URL goes through check, showProgress and loadUrl, and the WebView's
 * progress callback calls finishProgress once loading passes 95. onNewIntent repeats the URL path
 * on the same WebView.
 */
package com.talrito.app.base;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talrito.app.base.interfacedef.IMyReader;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.DialyReadBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.util.FileHelper;

public class MyWebReader2 extends BaseScreen implements IMyReader{
	protected WebView mWebView;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContent(R.layout.webview);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				
                QLog.debug("progress="+ progress);
				// Called again for each later progress step, so finishProgress may run several
				// times (for example at 96 and again at 100).
				if(progress >95){
					// finish the progress
					finishProgress();
				}
			}});
		String url = getIntent().getDataString();	
		String time = getIntent().getStringExtra("time");		
		
		// The return below skips the URL path only when content exists for this time and loads
		// without an exception; otherwise control falls through to the data URL.
		if(time != null){
			DialyReadBean curData = FileHelper.getIReaderHtmlContentByTime(time,getResources());
			if(curData!=null){
				try{
				  mWebView.loadDataWithBaseURL("about:blank", curData.body,	
							"text/html","utf-8","");
				 return;
				}catch(Exception e){
				  e.printStackTrace();					
				}
			}
		}
		
		if(url!=null){
			check(url);
			showProgress();
			mWebView.loadUrl(url);
		}
	}



	/**
	 * Only the data URL of the new intent is used; a "time" extra on it is ignored here.
	 */
	protected void onNewIntent(Intent intent) {
		QLog.debug("MyWebReader.onNewIntent()");
		String url = intent.getDataString();
		if (url != null) {
			check(url);
			showProgress();
			mWebView.loadUrl(url);
		}
	}
	
}
