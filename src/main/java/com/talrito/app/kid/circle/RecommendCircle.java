/*
 * Shows a pageable list of recommended groups and lets the user join or leave one. loadGroups
 * sends a GET with the paging fields startId, cursor and pageSize, and GroupsLoadCallback handles
 * the GroupsBean reply. joinGroup and quitGroup hit the same members URL, a POST to join and a
 * DELETE to quit. onCreate opens the CircleStore and sets up the list before the first load, and
 * page tracking brackets each visible period.
 */
package com.talrito.app.kid.circle;

import android.os.Bundle;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.GroupsBean;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.data.CircleStore;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.widget.RefreshListView;
import net.client.http.request.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

public class RecommendCircle extends BaseScreen {
	ArrayList<Listinfobean> groups;
	RecommendAdapter adapter;
	CircleStore circleStore;
	String tag = "RecommendCircle";
	RefreshListView listView = null;
	boolean firstLoad = true;
	private int startId = 0;
	int cursor = 0;
	/**
	 * Sent as "count", so each request asks for at most 20 groups.
	 */
	private int pageSize = 20;

	final void loadGroups() {
		showProgress("正在发送请稍等...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("start_id", String.valueOf(startId));
		params.put("cursor", String.valueOf(cursor));
		params.put("count", String.valueOf(pageSize));
		// The paging values are read from the fields at call time, so changing them before the
		// next call selects another page.
		ApiRequest request = RequestBuilder.getInstance().buildGet("/api/v1/groups", params, null);
		ApiClient.send(request, new GroupsLoadCallback(this), GroupsBean.class);
	}

	public void joinGroup(String groupId) {
		showProgress("正在发送请稍等...");
		HttpParameters params = new HttpParameters();
		// Same path as quitGroup; only the HTTP method tells the server join from quit.
		String url = "/api/v1/groups/members/" + groupId;
		ApiRequest request = RequestBuilder.getInstance().buildPost(url, params, null);
		ApiClient.send(request, new JoinCallback(this, groupId, request), ResetPasswordBean.class);
	}

	public void quitGroup(String groupId) {
		showProgress("正在发送请稍等...");
		HttpParameters params = new HttpParameters();
		String url = "/api/v1/groups/members/" + groupId;
		ApiRequest request = RequestBuilder.getInstance().buildDelete(url, params);
		ApiClient.send(request, new QuitCallback(this, groupId, request), ResetPasswordBean.class);
	}

	@Override
	public void onBackPressed() {
		// The screen is finished first, then the home screen is opened.
		super.onBackPressed();
		go(HomeActivity.class);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTopTitle("推荐圈子", 0, R.drawable.reg_closebt, new BackButtonListener(this), R.string.hmc_bc, 0, new HeaderListener(this),
				R.drawable.title_bg, false);
		setContent(R.layout.allcircleactivity_xml);

		circleStore = new CircleStore(mContext);
		// Opened before loadGroups so the store is ready when replies arrive.
		circleStore.open();
		listView = (RefreshListView) findViewById(R.id.allcicle_list);
		adapter = new RecommendAdapter(this);
		listView.setMoreClick(new RecommendMoreClickListener(this));
		loadGroups();
	}

	@Override
	protected void onPause() {
		// Paired with onPageStart in onResume under the same tag, so each visible period is timed.
		PageTracker.getInstance().onPageEnd(tag);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(tag);
		super.onResume();
	}
}
