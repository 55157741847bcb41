/*
 * Shows one expert-consultation campaign: a header with the doctor's avatar, name, title, topic
 * and time range, above a paged list of questions asked in that campaign. onCreate reads the
 * campaign id and the ask-button flag from the intent, wires the views, and at once requests the
 * first page of answered questions. The two tab buttons switch between answered-only and all
 * questions by resetting cursor and reloading. Each response goes to CampaignQuestionsCallback
 * together with the flag it was requested with. bindDoctor fills the header and stores the
 * doctor's actor id as the avatar's tag, which the avatar click later reads to open that doctor's
 * page.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.BreastMilkDialog;
import com.talrito.app.kid.beans.AskDoctorBeanListBean;
import com.talrito.app.kid.beans.DoctorOnlineBean;
import com.talrito.app.kid.common.DataCacheFactory;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.util.DateFormatter;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class ActionsDoctorOnlineActivity extends BaseScreen implements View.OnClickListener{

	private AsyncImageView doctorHead;

	private TextView doctorName;

	private TextView doctorPosition;

	private TextView doctorSubject;

	BreastMilkDialog adapter;

	RefreshListView askDoctorList;

	private ImageButton answerTab;

	private ImageButton allAnswerTab;

	private ImageButton askTheDoctorButton;

	private String campaignId;
	
	private boolean hideAskButton; //为false时隐藏问专家的按钮

	/**
	 * The same string keys the page-tracking start/end pair in onResume/onPause and the image load
	 * in bindDoctor.
	 */
	private String tag = "ActionsDoctorOnlineActivity";

	boolean hasMore = true;

	private int startId = 0;

	/**
	 * Sent as the cursor parameter and reset to 0 on every tab switch, so the newly chosen filter
	 * starts from the first page.
	 */
	int cursor = 0;

	private int pageCount = 40;

	/**
	 * Current tab filter: when true, the request carries answer_status "2,3"; when false, no
	 * status filter is sent.
	 */
	boolean answeredOnly = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("专家坐诊", 0, R.drawable.back_bg, new BackClickListener(
				this), 0, 0, null, R.drawable.title_bg,false);
		setContent(R.layout.actionsdoctoronlineactivity_xml);
		campaignId = getIntent().getStringExtra("doctor_campaign_id");
		// Defaults to true when the extra is absent, so the ask button stays visible unless the
		// caller passes false explicitly.
		hideAskButton = getIntent().getBooleanExtra("IS_GONE_BT", true);
		initViews();
		// Uses the field's initial value of true, which matches the answered tab that initViews
		// marks as selected.
		loadQuestions(answeredOnly);
	}

	public void initViews() {
		askTheDoctorButton = (ImageButton) findViewById(R.id.ask_thedoctor);
		if(!hideAskButton){
			askTheDoctorButton.setVisibility(View.GONE);
		}
		answerTab = (ImageButton) findViewById(R.id.answer_question);
		allAnswerTab = (ImageButton) findViewById(R.id.allanswer_question);
		findViewById(R.id.go_action_bt).setOnClickListener(this);
		answerTab.setSelected(true);
		answerTab.setOnClickListener(this);
		allAnswerTab.setOnClickListener(this);
		askTheDoctorButton.setOnClickListener(this);

		doctorHead = (AsyncImageView) findViewById(R.id.doctor_head);
		doctorHead.setOnClickListener(this);
		doctorName = (TextView) findViewById(R.id.doctor_name);
		doctorPosition = (TextView) findViewById(R.id.doctor_position);
		doctorSubject = (TextView) findViewById(R.id.doctor_subject);
		doctorOnlineTime = (TextView) findViewById(R.id.doctor_onlinetime);

		askDoctorList = (RefreshListView) findViewById(R.id.ask_doctor_list);
		askDoctorList.setOnItemClickListener(new CampaignQuestionItemClickListener(this));
		askDoctorList.setonRefreshListener(new CampaignQuestionRefreshListener(this));
		askDoctorList.setMoreClick(new CampaignQuestionMoreListener(this));
		// The adapter is created here but not set on the list in this method; the true argument
		// matches AskDoctorActivity, while DoctorOnlineActivity passes false.
		adapter = new BreastMilkDialog(ActionsDoctorOnlineActivity.this, true);
	}

	/**
	 * Declared after the methods but assigned in initViews like the other header views; bindDoctor
	 * needs initViews to have run first.
	 */
	private TextView doctorOnlineTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_action_bt:
			Intent intent = new Intent(this,CampaignInfoWebView.class);
			// Concatenating with "" turns a null campaign id into the string "null" rather than
			// passing null; isGone=true makes CampaignInfoWebView hide its share button.
			intent.putExtra("doctor_campaign_id", campaignId+"");
			intent.putExtra("isGone", true);
			startActivity(intent);
			break;
		case R.id.doctor_head:
			intent = new Intent(mContext, DoctorOnlineActivity.class);
			// The tag is the actor id stored by bindDoctor; before bindDoctor runs, or when the
			// campaign has no doctor, this sends "null".
			intent.putExtra("doctor_id", doctorHead.getTag() + "");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		case R.id.answer_question:
			answerTab.setSelected(true);
			allAnswerTab.setSelected(false);
			// 换了标签：从第一页载入
			cursor = 0;
			answeredOnly = true;
			loadQuestions(answeredOnly);
			break;
		case R.id.allanswer_question:
			answerTab.setSelected(false);
			allAnswerTab.setSelected(true);
			cursor = 0;
			answeredOnly = false;
			loadQuestions(answeredOnly);
			break;
		case R.id.ask_thedoctor:
			intent = new Intent(this, ToAskDoctorActivity.class);
			intent.putExtra("campaign_id", campaignId);
			startActivity(intent);
			break;
		}
	}

	public void bindDoctor(DoctorOnlineBean doctor) {
		// Avatar, tag, name and position are filled only when the campaign has a doctor; the topic
		// and time lines are always set.
		if (doctor.getDoctor() != null) {
			if (doctor.getDoctor().getAvatar_file_meta() != null) {
				String img_url = doctor.getDoctor().getAvatar_file_meta()
						.getDownload_urls().getSmal().getUrl();
				doctorHead
						.loadImage(this.tag, img_url, DataCacheFactory
								.getDataCache(this));
			}
			doctorHead.setTag(doctor.getDoctor().getActor_id());
			doctorName.setText(doctor.getDoctor().getDisplay_name());
			if (doctor.getDoctor().getProfile() != null) {
				doctorPosition.setText(doctor.getDoctor().getProfile()
						.getTitle());
			}
		}
		doctorSubject.setText("主题:" + doctor.getTitle());
		// Both endpoints go through DateFormatter.formatTime and are joined with a hyphen after
		// the "时间:" label.
		doctorOnlineTime.setText("时间:"+ DateFormatter.formatTime(doctor.getStart_time())+ "-"
				+ DateFormatter.formatTime(doctor.getEnd_time()));
	}

	public void loadQuestions(boolean answeredOnly) {
		showProgress("正在发送请稍等...");
		// Relative path built from the campaign id; for example, campaign "12" gives
		// /api/v1/profession/12/questions.
		String url = "/api/v1/profession/" + this.campaignId + "/questions";
		Map<String, String> params = new HashMap<String, String>();

		if (answeredOnly) {
			params.put("answer_status", "2,3");
		}
		// startId is private and never reassigned in this class, so start_id is always "0".
		params.put("start_id", String.valueOf(startId));
		params.put("cursor", String.valueOf(cursor));
		// For example, the first page of the answered tab sends answer_status=2,3, start_id=0,
		// cursor=0 and count=40.
		params.put("count", String.valueOf(pageCount));
		// The callback receives the same flag that the request was built with.
		ApiClient.execute(RequestBuilder.getInstance().newParamRequest(
				url, params, ""), new CampaignQuestionsCallback(this, answeredOnly),
				AskDoctorBeanListBean.class);
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(this.tag);
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		PageTracker.getInstance().onPageEnd(this.tag);
		super.onPause();
	}
}
