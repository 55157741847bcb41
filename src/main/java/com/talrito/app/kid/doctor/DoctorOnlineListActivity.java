/*
 * Shows a refreshable list fetched from "/api/v1/profession/campaigns" under the title "专家坐诊".
 * onCreate sets the title bar, inflates the layout and calls initViews, which wires the list's
 * item, refresh and "more" listeners and requests the first page. Each request sends the current
 * startId, cursor and count values as strings and hands the response, parsed as
 * DoctorOnlineListBean, to CampaignListCallback. onResume and onPause bracket the page for
 * PageTracker under TAG.
 */
package com.talrito.app.kid.doctor;

import android.os.Bundle;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.DoctorOnlineListBean;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.widget.RefreshListView;

import java.util.HashMap;
import java.util.Map;

import net.client.http.request.ApiRequest;

/**
 * 在线列表的界面
 * 
 */
public class DoctorOnlineListActivity extends BaseScreen {

	RefreshListView listView;
	DoctorListAdapter listAdapter;
	BitmapUtils bitmapUtils;
	int[] sampleTypes = new int[] { 1, 2, 3, 3, 3, 3 };
	/**
	 * Paging state sent with every loadCampaigns call; the first request goes out with start_id 0,
	 * cursor 0 and count 40.
	 */
	private int startId = 0;
	int cursor = 0;
	private int count = 40;

	/**
	 * Each listener and the callback receive this activity, so they can reach its package-visible
	 * fields and call loadCampaigns again; the load at the end means the first page is requested
	 * as soon as the views are wired.
	 */
	public void initViews() {
		listView = (RefreshListView) findViewById(R.id.doctor_list);
		listAdapter = new DoctorListAdapter(this);
		listView.setOnItemClickListener(new DoctorItemClickListener(this));
		listView.setonRefreshListener(new DoctorRefreshListener(this));
		listView.setMoreClick(new DoctorMoreClickListener(this));
		loadCampaigns();
	}

	public void loadCampaigns() {
		// The progress dialog is shown here but not dismissed anywhere in this class.
		showProgress("正在发送请稍等...");
		Map<String, String> reqParams = new HashMap<String, String>();
		// Values are read at call time, so changing startId or cursor before calling loadCampaigns
		// selects a different page; count caps the page size at 40 items.
		reqParams.put("start_id", String.valueOf(startId));
		reqParams.put("cursor", String.valueOf(cursor));
		reqParams.put("count", String.valueOf(count));
		ApiRequest request = RequestBuilder.getInstance().newParamRequest(
				"/api/v1/profession/campaigns", reqParams, "");
		ApiClient.execute(request, new CampaignListCallback(this),
				DoctorOnlineListBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("专家坐诊", 0, R.drawable.back_bg, new BackClickListener(this), 0, 0,
				null, R.drawable.title_bg, false);
		setContent(R.layout.doctoronlinelistactivity_xml);
		bitmapUtils = new BitmapUtils(this);
		// Must run after setContent, because initViews looks up R.id.doctor_list in that layout
		// and starts the first load.
		initViews();
	}

	@Override
	protected void onPause() {
		// Page end is reported under TAG before super.onPause, pairing with onPageStart in
		// onResume.
		PageTracker.getInstance().onPageEnd(this.TAG);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(this.TAG);
		super.onResume();
	}

}
