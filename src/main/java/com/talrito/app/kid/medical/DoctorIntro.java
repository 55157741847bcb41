package com.talrito.app.kid.medical;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.util.ResoureUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DoctorIntro extends Activity{
	private WebView mWebView ;
	private String docNameText;
	private TextView docName;
	private ImageButton close;
	private TextView addContent;
	ProgressDialog mProgressDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_intro);
		docNameText=getIntent().getExtras().getString("docName");
		String url=getIntent().getDataString();
		docName = (TextView)findViewById(R.id.intro_text);
		addContent = (TextView)findViewById(R.id.addcontent);
		addContent.setText(ResoureUtil.getResoure().getString(R.string.doc_introduction));
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        if(url.startsWith("http://") && getRespStatus(url)==404){
		        	view.stopLoading();
		        	// Loading the asset fires onPageStarted again with a file URL, which skips the
		        	// check, so this cannot loop.
		        	view.loadUrl("file:///android_asset/404.html");
		        	if(mProgressDialog != null){
						mProgressDialog.dismiss();
					}
		        }else{
		        	super.onPageStarted(view, url, favicon);
		        	if(mProgressDialog != null){
						mProgressDialog.dismiss();
					}
		        }
		    }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.startsWith("http://") && getRespStatus(url)==404){
		        	view.stopLoading();
		        	view.loadUrl("file:///android_asset/404.html");
		        	if(mProgressDialog != null){
						mProgressDialog.dismiss();
					}
		        }else{
		        	view.loadUrl(url);
		        	if(mProgressDialog != null){
						mProgressDialog.dismiss();
					}
		        }
				// Returning true means the WebView does not load the URL itself; the code above
				// has already loaded it or replaced it.
				return true;
		    }
		});
		if(mProgressDialog == null){
			// The dialog is indeterminate and cannot be cancelled, so only the dismiss calls in
			// the callbacks remove it.
			mProgressDialog = ProgressDialog.show(this, "", ResoureUtil.getResoure().getString(R.string.progres_dialog_loading), true, false);
		}else{
			mProgressDialog.show();
		}
		mWebView.loadUrl(url);
		close = (ImageButton)findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		docName.setText(docNameText);
		
	}	
	/**
	 * Returns the HTTP status code, or -1 if the request throws IOException or the system refuses
	 * network access on the UI thread (NetworkOnMainThreadException); the page then loads as usual.
	 */
	private int getRespStatus(String url){
		int status=-1;
		try {
			// A full GET is sent through a new client on each call, and the caller waits for the
			// response.
			HttpGet head=new HttpGet(url);
			HttpClient client=new DefaultHttpClient();
			HttpResponse resp=client.execute(head);
			status=resp.getStatusLine().getStatusCode();
		} catch (IOException | RuntimeException e) {
		}
		return status;
	}
}
