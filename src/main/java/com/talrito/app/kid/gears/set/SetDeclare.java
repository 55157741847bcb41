/*
 * Shows a web page in a WebView, chosen by the "type" extra. Type 1 loads the disclaimer, type 2
 * loads the about-us page and retitles the screen, and any other value leaves the view empty. A
 * WebViewClient keeps navigation inside the view and hands mailto links to an email chooser.
 */
package com.talrito.app.kid.gears.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

public class SetDeclare extends BaseScreen  {
	
	private WebView set_declare_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(getResources().getString(R.string.disclaimer), R.string.back,
				R.drawable.back_but, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, 0, 0, null, 0, false);
		setContent(R.layout.set_declare);
		set_declare_web = (WebView) findViewById(R.id.set_declare_web);
		// The value is -1 when the extra is missing, which matches neither branch.
		int type = getIntent().getIntExtra("type", -1);
		if(type == 1){
			String url = GlobalContext.CONTENT_SERVER+"/lmyr/more/disclaimer.html";
			set_declare_web.loadUrl(url);
		}else if(type == 2){
			String url = GlobalContext.CONTENT_SERVER+"/lmyr/more/aboutus.html";
			set_declare_web.loadUrl(url);
			mTitle.setText("关于我们");
		}
		set_declare_web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
					// The address is the text after the "mailto:" prefix; e.g. "mailto:x" yields
					// "x".
					if(url.startsWith("mailto"))
					{
							//启动邮件发送程序
							final Intent email = new Intent(android.content.Intent.ACTION_SEND);  
							email.setType("message/rfc822");  
							QLog.debug("SetDeclare", url.substring(("mailto:").length()));
							email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{url.substring(("mailto:").length())}); 
							startActivity(Intent.createChooser(email, "请选择邮件发送软件"));  
					}else{
							view.loadUrl(url);
					}
					// Returning true means the WebView never navigates on its own; other URLs are
					// loaded explicitly through loadUrl.
					return true;
			}
		});

	}

}
