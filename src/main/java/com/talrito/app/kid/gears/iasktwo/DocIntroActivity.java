/*
 * Shows a doctor's introduction page from the project server in a full-size WebView with
 * JavaScript enabled. The page path comes from the doctor bean passed as the "bean" extra. When
 * that extra is absent, it comes from a doctor.jsp query built with the "docpage_byid" string
 * extra. The title bar's left button closes the screen; the right button opens IaskMainActivity
 * and then closes this one.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskDoctorBean;

import java.io.Serializable;

public class DocIntroActivity extends BaseScreen {
	WebView mWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.iask_doctor_intro, 0, R.drawable.back_but, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, R.drawable.iask_title, new OnClickListener() {
			@Override
			public void onClick(View v) {
				go(IaskMainActivity.class);
				finish();
			}
		}, R.drawable.diary_title_bg);
		LinearLayout layout = new LinearLayout(mContext);
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT, used here for both width and height.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
		layout.setLayoutParams(lp);
		layout.setPadding(0, 15, 0, 0);
		mWebView = new WebView(mContext);
		layout.addView(mWebView);
		setContent(layout);
		mWebView.getSettings().setJavaScriptEnabled(true);
		Serializable obj = getIntent().getSerializableExtra("bean");
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing
		// URLs to an external browser.
		mWebView.setWebViewClient(new WebViewClient() {
		});
		if (obj != null) {
			IaskDoctorBean bean = (IaskDoctorBean) obj;
			mWebView.loadUrl(GlobalContext.PROJECT_SERVER + bean.getDocUrl());
		} else {
			mWebView.loadUrl(GlobalContext.PROJECT_SERVER + "/lmyr2/doctor.jsp?userid=" + getIntent().getStringExtra("docpage_byid"));
		}
	}
}
