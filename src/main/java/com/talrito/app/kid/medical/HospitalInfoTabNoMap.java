/*
 * Shows one hospital without a map, in two tabs: an intro web page and a route web page. The class
 * implements the web-view contract itself. setWebViews binds WebViews by id into mWebs, and
 * loadURLs loads the i-th URL into the i-th view, so setWebViews has to run first. onCreate and
 * onNewIntent both build the two page addresses from the hospital id and pass them in that fixed
 * order.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.base.interfacedef.IWebX;
import com.talrito.app.constant.Intro;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Hospital;

import java.security.InvalidParameterException;

public class HospitalInfoTabNoMap extends BaseActivity implements
		IWebX {
	private Button hos_introduce;// 信息简介及标题
	private Button hos_goto;// 路径导航
	private WebView mIntro;// 介绍
	private WebView mPath;//  路径
	private TextView hosp_name;// 标题
	private ColorStateList down, up;
	private Hospital hospital;
	/**
	 * Holds the web views in the order their ids were given to setWebViews; loadURLs indexes it by
	 * the same positions.
	 */
	private WebView[] mWebs;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
		hospital = (Hospital) this.getIntent().getExtras()
				.getSerializable("hospital");
		setTopNav(hospital.getName(), R.string.top_butt_doclist,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}

				}, R.string.title_SearchLocationSelect, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						go(SearchDoctorHospital.class);
					}

				}, 0);
		// The layout has to be set before findAllView, since every findViewById there looks inside
		// it.
		setContent(R.layout.hosp_info_tab);
		findAllView();
		setWebViews(R.id.hospital_webview1, R.id.hospital_webview2);
		// 这里 的参数对应 loadURLs 中的参数顺序
		loadURLs(Intro.getIntroUri("/xywy/hp/{currentvo.id}.html", hospital.getId()),
				Intro.getIntroUri("/xywy/hbw/{currentvo.id}.html",
						hospital.getId()));
	}

	/**
	 * Leaves the screen on the intro tab. Selecting route hides the title with GONE; intro shows
	 * it again.
	 */
	private void findAllView(){
		hos_introduce = (Button) findViewById(R.id.hos_introduce);
		hos_goto = (Button) findViewById(R.id.hos_goto);
		mIntro = (WebView) findViewById(R.id.hospital_webview1);
		mIntro.setVisibility(View.VISIBLE);
		hosp_name = (TextView) findViewById(R.id.hosp_name);
		hosp_name.setVisibility(View.VISIBLE);
		hosp_name.setText(hospital.getName());
		mPath = (WebView) findViewById(R.id.hospital_webview2);
		down = getResources().getColorStateList(R.color.yuer_18_sel);
		up = getResources().getColorStateList(R.color.sub_ctop);
		hos_introduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hos_introduce.setTextColor(down);
				hosp_name.setVisibility(View.VISIBLE);
				hos_introduce
						.setBackgroundResource(R.drawable.tab_collection_down);
				hos_goto.setTextColor(up);
				hos_goto.setBackgroundResource(R.drawable.tab_collection_up);
				mIntro.setVisibility(View.VISIBLE);
				mPath.setVisibility(View.INVISIBLE);
			}
		});
		hos_goto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hos_goto.setTextColor(down);
				hosp_name.setVisibility(View.GONE);
				hos_goto.setBackgroundResource(R.drawable.tab_collection_down);
				hos_introduce.setTextColor(up);
				hos_introduce.setBackgroundResource(R.drawable.tab_collection_up);
				mIntro.setVisibility(View.INVISIBLE);
				mPath.setVisibility(View.VISIBLE);
			}
		});
	}
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void setWebViews(int... webIds) {
		// Each call replaces mWebs. For two ids, the array gets length 2, and mWebs[0] is the view
		// of the first id.
		int len = webIds.length;
		mWebs = new WebView[len];
		for (int i = 0; i < len; i++) {
			mWebs[i] = (WebView) findViewById(webIds[i]);
			mWebs[i].setVerticalScrollbarOverlay(true);
			mWebs[i].setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					QLog.debug("progress=" + progress);
					// Progress runs from 0 to 100. finishProgress can fire more than once per
					// page, for example at 96 and again at 100, and with two pages loading the
					// first page to pass 95 triggers it.
					if (progress > 95) {
						finishProgress();
					}
				}
			});
			// A plain WebViewClient keeps links that are tapped inside this WebView instead of
			// passing them to an external browser.
			mWebs[i].setWebViewClient(new WebViewClient());
		}
	}

	@Override
	public void loadURLs(String... urls) {
		// A null array does nothing. Otherwise the count must equal the number of bound views:
		// with two views, passing one URL throws "Pls load 1 URLs". A null entry skips its view,
		// which keeps whatever page it already shows.
		if (urls != null) {
			int len = urls.length;
			if (len != mWebs.length)
				throw new InvalidParameterException("Pls load " + len + " URLs");
			for (int i = 0; i < len; i++) {
				if (urls[i] != null) {
					showProgress();
					mWebs[i].loadUrl(urls[i]);
				}
			}
		}

	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		hospital = (Hospital) intent.getExtras().get("hospital");
		QLog.debug("HospDoc>>>>>>>>>Tit|le", hospital.getName());
		setTopNav(hospital.getName());
		hosp_name.setText(hospital.getName());
		loadURLs(Intro.getIntroUri("/xywy/hp/{currentvo.id}.html", hospital.getId()),
				Intro.getIntroUri("/xywy/hbw/{currentvo.id}.html",
						hospital.getId()));
	}
}
