/*
 * Displays the answers for one question topic and offers sharing from the title bar. onCreate
 * builds an ActivityResultHandler, sets the title with back and share buttons, reads the topic id
 * from the intent extra "doctor_topici_dd" and calls initViews. initViews looks up the views,
 * attaches the ask-doctor listener and calls loadAnswers, which requests the topic sorted with
 * sort=2 and passes the DoctorAnswerInfoListBean response to AnswerListCallback. onClick routes
 * the share and cancel buttons, and onActivityResult forwards every result to resultHandler.
 */
package com.talrito.app.kid.doctor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.AnswerListAdapter;
import com.talrito.app.kid.beans.DoctorAnswerInfoListBean;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.util.ActivityResultHandler;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.ShareWeiBo;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import net.client.http.request.ApiRequest;

public class ProblemDetailsAcivity extends BaseScreen implements
		View.OnClickListener {
	AnswerListAdapter dataAdapter;
	RefreshListView chatList;
	ImageButton askButton;
	TextView noticeView;
	private View placeholderView = null;
	/**
	 * The "367" default is overwritten in onCreate before initViews runs, so it never reaches a
	 * request.
	 */
	String topicId = "367";
	private String logTag = "ChatMsgViewAdapter";
	private Dialog shareDialog;
	private LinearLayout shareBg;
	AccountPrefs accountPrefs;
	ActivityResultHandler resultHandler;
	String shareContent;

	/**
	 * Builds the share text as a fixed lead-in, then shareContent, then a fixed suffix and
	 * download link, and opens ShareWeiBo with it in the "share_tip" extra; any exception while
	 * starting the activity is printed and ignored.
	 */
	private void shareToWeibo(String shareContent) {
		try {
			Intent intent = new Intent(this, ShareWeiBo.class);
			StringBuilder builder = new StringBuilder();
			builder.append("我在辣妈育儿，快来围观吧！");
			builder.append(shareContent);
			builder.append("，【苹果、安卓手机免费下载】");
			builder.append("http://download.example/apk/app_latest.apk");
			intent.putExtra("share_tip", builder.toString());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sharePlatform(String shareContent, boolean isCircle) {
		// sharing to WeChat does nothing here
	}

	public void initViews() {
		noticeView = (TextView) findViewById(R.id.notice);
		shareBg = (LinearLayout) findViewById(R.id.share_bg);
		chatList = (RefreshListView) findViewById(R.id.chat_list);
		askButton = (ImageButton) findViewById(R.id.ask_thedoctor);
		// The listener is registered on a fresh lookup of the same view id that askButton holds.
		findViewById(R.id.ask_thedoctor).setOnClickListener(
				new AskDoctorClickListener(this));
		dataAdapter = new AnswerListAdapter(this);
		loadAnswers();
	}

	public void loadAnswers() {
		showProgress("正在发送请稍等...");
		// For topicId "367" the path becomes "/api/v1/clinic/0/topics/367".
		String path = "/api/v1/clinic/0/topics" + "/" + topicId;
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("sort", "2");
		ApiRequest request = RequestBuilder.getInstance().buildWithQuery(path, reqParams, "");
		ApiClient.execute(request, new AnswerListCallback(this),
				DoctorAnswerInfoListBean.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		resultHandler.handleResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Every share branch passes the current shareContent field unchanged; the cancel branch
		// dismisses shareDialog only when one has been created.
		switch (v.getId()) {
		case R.id.share_weibo: // 分享到新浪微博
			shareToWeibo(shareContent);
			break;
		case R.id.share_weixin: // 分享到微信
			sharePlatform(shareContent, false);
			break;
		case R.id.share_pengyouquan: // 分享到微信朋友圈
			sharePlatform(shareContent, true);
			break;
		case R.id.share_cancel: // 取消分享
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first so it exists before any activity result can arrive.
		resultHandler = new ActivityResultHandler(this);
		setTopTitle("问题详情", 0, R.drawable.back_bg, new BackClickListener2(this), 0,
				R.drawable.askdoctor_share_icon, new ShareClickListener(this),
				R.drawable.title_bg, false);
		setContent(R.layout.problemdetailsacivity_xml);
		accountPrefs = new AccountPrefs(this);
		// Must be set before initViews, because initViews calls loadAnswers, which builds the
		// request path from topicId.
		topicId = this.getIntent().getStringExtra("doctor_topici_dd");
		initViews();
	}

	@Override
	protected void onPause() {
		// Page tracking here uses logTag rather than TAG, so this screen is reported as
		// "ChatMsgViewAdapter".
		PageTracker.getInstance().onPageEnd(this.logTag);

		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(this.logTag);
		super.onResume();
	}

}
