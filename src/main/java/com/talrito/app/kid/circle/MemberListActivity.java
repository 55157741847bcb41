/*
 * Shows a group's members in a RefreshListView, loaded page by page from the server for the id in
 * the "groupid" extra. onCreate sets the title bar, reads the id and sets the content layout
 * before initView, whose first load builds its path from the id and whose lookups need the layout.
 */
package com.talrito.app.kid.circle;

import android.os.Bundle;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.client.http.request.ApiRequest;

public class MemberListActivity  extends BaseScreen {
	
	RefreshListView memberListView;
	ArrayList<UserActorBean> members;
	MemberAdapter memberAdapter;
	String pageTag = "MemberListActivity";
	private String groupId = "";
	private int startCursor = 0;
	
	int cursor = 0;
	int count = 20;
	
	
	public void initView(){
		memberListView = (RefreshListView)findViewById(R.id.member_list);
		members = new ArrayList<UserActorBean>();
		memberAdapter = new MemberAdapter(this);
		loadMembers();
		memberListView.setMoreClick(new MemberMoreClickListener(this));
	}
	
	/**
	 * Sends one page request with the current cursor and count, 0 and 20 on the first call;
	 * MembersCallback receives the result parsed as Memberlistbean.
	 */
	final void loadMembers() {
		showProgress("正在发送请稍等...");
		String api = "/api/v1/groups/members/" + groupId;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("cursor", String.valueOf(cursor));
		parameters.put("count", String.valueOf(count));
		ApiRequest request = RequestBuilder.getInstance().createRequest(api, parameters, null);
		ApiClient.execute(request, new MembersCallback(this), Memberlistbean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("圈成员", 0, R.drawable.back_bg, new BackClickListener(this), 0, 0, null,
				R.drawable.title_bg, false);
		groupId = getIntent().getStringExtra("groupid");
		setContent(R.layout.memberlistactivity_xml);
		initView();
	}

	@Override
	protected void onPause() {
		PageTracker.getInstance().pageEnd(pageTag);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().pageStart(pageTag);
		super.onResume();
	}

}
