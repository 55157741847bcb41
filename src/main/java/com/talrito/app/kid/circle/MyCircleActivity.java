package com.talrito.app.kid.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.beans.GroupsBean;
import com.talrito.app.kid.beans.HomeMessageCount;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.app.kid.data.CircleStore;
import com.talrito.app.kid.util.DeviceUtil;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.IaskMenuBarView;
import net.client.http.request.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCircleActivity extends BaseScreen {
	RefreshListView groupList;
	HomeMessageCount messageCount; // 消息实体
	ApiRequest messageRequest;
	CircleAdapter adapter;
	CircleStore circleStore;
	ArrayList<Listinfobean> groups;
	private int startId = 0;
	int cursor = 0;
	private int pageSize = 20;
	boolean needsReload = false;
	private IaskMenuBarView menuBar;
	BitmapUtils bitmapUtils;

	final void loadMyGroups() {
		showProgress("正在加载中,请稍等...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("start_id", String.valueOf(startId));
		params.put("cursor", String.valueOf(cursor));
		params.put("count", String.valueOf(pageSize));
		ApiRequest request = RequestBuilder.getInstance().buildGet("/api/v1/groups/self", params, null);
		ApiClient.send(request, new MyGroupsCallback(this), GroupsBean.class);
	}

	/******
	 * 读取未读消息数
	 * ***/
	private void loadMessageCount() {
		if (!new AccountPrefs(this).isNotLoggedIn()) {
			String url = AppConfig.serverUrl + "pages/inbox";
			messageRequest = RequestBuilder.getInstance().buildSignedGet(url, null);
			ApiClient.send(messageRequest, new MessageCountCallback(this), HomeMessageCount.class);
		}
	}

	/*****
	 * 更新消息现实
	 * **/
	public void updateMessageBar() {
		if (messageCount.getNew_messages_count() > 0 || messageCount.getNotification_count() > 0) {
			if (messageCount.getNew_messages_count() > 0) {
				DeviceUtil.setMessageFlag(this, "1");
				menuBar.setMessageBar(true);
			} else {
				DeviceUtil.setMessageFlag(this, null);
				menuBar.setMessageBar(false);
			}

			if (messageCount.getNotification_count() > 0) {
				menuBar.setMessageBar(true);
				DeviceUtil.setNotificationFlag(this, "1");
			} else {
				menuBar.setMessageBar(messageCount.getNew_messages_count() > 0);
				DeviceUtil.setNotificationFlag(this, null);
			}
		} else {
			menuBar.clearMessageBar();
			DeviceUtil.setNotificationFlag(this, null);
			DeviceUtil.setMessageFlag(this, null);
		}
	}

	public void openCircle(Listinfobean bean) {
		Intent intent = new Intent(mContext, CircleTopicActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("group_id", bean.getGroup_id()+"");
		circleStore.put(bean.getGroup_id()+"", "true");
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			startId = 0;
			cursor = 0;
			pageSize = 20;
			loadMyGroups();
		}
		needsReload = true;
		adapter.notifyDataSetChanged();
		groupList.setAdapter(adapter);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		go(HomeActivity.class);
		finish();
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setTopTitle("我的圈子", 0, 0, null, R.string.all_circle, 0, new TitleBackListener(this), R.drawable.title_bg, false);
		setContent(R.layout.mycircleactivity_xml);
		bitmapUtils = new BitmapUtils(this);
		circleStore = new CircleStore(mContext);
		circleStore.open();
		groupList = (RefreshListView)findViewById(R.id.mygroup_listview);
		menuBar = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		menuBar.setSelectedID(R.id.bar_mycircle);
		menuBar.setBaseScreen(this);
		adapter = new CircleAdapter(this);
		groupList.setOnItemClickListener(new GroupItemClickListener(this));
		groupList.setMoreClick(new MoreClickListener(this));
		groupList.setonRefreshListener(new RefreshListener(this));
		loadMessageCount();
		loadMyGroups();
	}

	@Override
	protected void onPause() {
		PageTracker.getInstance().onPageEnd(TAG);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(TAG);
		super.onResume();
	}
}
