/*
 * Lists clinic questions filtered by a tag chosen from a horizontal gallery. onCreate sets the
 * layout, creates AccountPrefs and then wires the views, and initViews ends by requesting the tag
 * list, whose response DoctorTagsCallback handles. loadQuestions builds one of three queries from
 * selectedTag and passes the response to TagQuestionsCallback. The gallery, refresh, more and item
 * listeners are each constructed with this activity.
 */
package com.talrito.app.kid.doctor;

import android.os.Bundle;

import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.BreastMilkDialog;
import com.talrito.app.kid.adapter.DiaperDialog;
import com.talrito.app.kid.beans.AskDoctorBean;
import com.talrito.app.kid.beans.AskDoctorBeanListBean;
import com.talrito.app.kid.beans.DoctorTagBean;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.MyGallery;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AskDoctorActivity extends BaseScreen {

	RefreshListView askDoctorList;

	BreastMilkDialog adapter;

	ArrayList<AskDoctorBean> doctors;

	private String tag = "AskDoctorActivity";

	DiaperDialog tagAdapter;
	AccountPrefs actorManager;
	/**
	 * Empty until a tag is chosen; loadQuestions treats "" like any ordinary tag and sends it as
	 * the tag parameter.
	 */
	String selectedTag = "";

	MyGallery tagGallery;

	/**
	 * Only the tags are requested here; questions are requested later through loadQuestions.
	 */
	public void initViews() {
		findViewById(R.id.main_left).setOnClickListener(
				new MainLeftClickListener(this));
		findViewById(R.id.main_right).setOnClickListener(
				new MainRightClickListener(this));

		adapter = new BreastMilkDialog(this, true);
		tagAdapter = new DiaperDialog(this);
		askDoctorList = (RefreshListView) findViewById(R.id.ask_doctor_list);
		askDoctorList.setonRefreshListener(new SleepDialog(this));
		askDoctorList.setMoreClick(new ClinicQuestionMoreListener(this));
		askDoctorList.setOnItemClickListener(new ClinicQuestionItemClickListener(this));
		tagGallery = (MyGallery) findViewById(R.id.ask_doctor_tag);
		tagGallery.setOnItemClickListener(new TagItemClickListener(this));
		findViewById(R.id.ask_thedoctor).setOnClickListener(
				new AskTheDoctorClickListener(this));

		loadTags();
	}

	public void loadTags() {
		showProgress("正在加载中,请稍等...");
		Map<String, String> params = new HashMap<String, String>();
		String url = "/api/v1/clinic/tags";
		// The tag request carries no parameters.
		ApiClient.execute(RequestBuilder.getInstance().newRequest(url), new DoctorTagsCallback(this),
				DoctorTagBean.class);
	}

	private int startId = 0;

	/**
	 * Sent as the cursor parameter; startId is private and never changes, so start_id is always 0.
	 */
	int cursor = 0;

	private int pageCount = 30;

	public void loadQuestions() {
		showProgress("正在加载中,请稍等...");
		String url = "/api/v1/clinic/0/questions";
		Map<String, String> params = new HashMap<String, String>();
		// "我的" (mine) filters by the poster's id and sends no answer_status filter; a null user id
		// is sent as "0".
		if (selectedTag.equals("我的")) {
			// 未登录时按 0 查询
			if (actorManager.getUserId() == null) {
				params.put("post_actor_id", "0");
			} else {
				params.put("post_actor_id", actorManager.getUserId());
			}
		} else if (selectedTag.equals("最新")) {
			url = "/api/v1/clinic/0/questions/latest";
			params.put("answer_status", "2,3");
		} else {
			params.put("tag", selectedTag);
			params.put("answer_status", "2,3");
		}
		
		params.put("start_id", String.valueOf(startId));
		params.put("cursor", String.valueOf(cursor));
		// For example, an ordinary tag at cursor 0 sends tag, answer_status=2,3, start_id=0,
		// cursor=0 and count=30.
		params.put("count", String.valueOf(pageCount));
		ApiClient.execute(RequestBuilder.getInstance().newParamRequest(
				url, params, ""), new TagQuestionsCallback(this),
				AskDoctorBeanListBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout directly, with no setTopTitle call, unlike the other screens here.
		setContentView(R.layout.askdoctoractivity_xml);
		// Created before initViews so it is ready whenever loadQuestions runs for the "我的" tag.
		actorManager = new AccountPrefs(this);
		initViews();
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
