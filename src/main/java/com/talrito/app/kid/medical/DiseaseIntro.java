/*
 * Shows a web page in a WebView under a title taken from the launching intent. onCreate reads the
 * "diseName" extra and the intent's data URL, then findView wires the views, shows a blocking
 * progress dialog and starts loading the URL; the close button finishes the activity. The chrome
 * client's progress callback dismisses the dialog once loading passes 95.
 */
package com.talrito.app.kid.medical;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.util.ResoureUtil;

public class DiseaseIntro extends Activity {
	private WebView mWebView;
	private ImageButton close;
	private TextView addContent,introText;
	private String intro ;
	private String url ;
	/**
	 * Created in findView and shared with the progress callback, which dismisses it.
	 */
	ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_intro);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		intro = extras.getString("diseName");
		// The page address comes from the intent's data URI rather than an extra, and findView
		// loads it as is.
		url = intent.getDataString();
		findView();
	}
	public void findView(){
		introText = (TextView)findViewById(R.id.intro_text);
		introText.setText(intro);
		addContent = (TextView) findViewById(R.id.addcontent);
		addContent.setText("");
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings();
		mWebView.setWillNotCacheDrawing(true);
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				QLog.debug("progress=" + newProgress);
				// Progress runs from 0 to 100, so the dialog closes at 96 or above rather than
				// waiting for exactly 100.
				if(newProgress > 95){
					if(mProgressDialog != null){
						mProgressDialog.dismiss();
					}
				}
			}
		});
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to an external browser.
		mWebView.setWebViewClient(new WebViewClient() );
		
		
		if (mProgressDialog == null) {
			// The arguments true, false make an indeterminate dialog that the back key cannot
			// cancel, so it stays until the progress callback dismisses it.
			mProgressDialog = ProgressDialog.show(this, "", ResoureUtil.getResoure().getString(R.string.progres_dialog_loading), true, false);
		} else {
			mProgressDialog.show();
		}
		// 使用loadUrl加载网页数据
		
		mWebView.loadUrl(url);
		
		close=(ImageButton)findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
}
