/*
 * Builds the discovery screen: a paged grid of eight menu shortcuts, an advert gallery, and the
 * bottom menu bar with message badges. After the layout is set, initViews binds views and
 * listeners, builds the menu pages, then fires three requests for active members, adverts and
 * inbox counts, each answered through its own listener object. The activity stays subscribed to
 * EventBus from onCreate to onDestroy and closes when an EndEvent arrives; the back key returns to
 * HomeActivity.
 */
package com.talrito.app.kid.gears;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.talrito.app.KidApp;
import com.talrito.app.config.ApiConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.ScreenAnalytics;
import com.talrito.app.kid.adapter.ScreenTracker;
import com.talrito.app.kid.advert.AdvertListActivity;
import com.talrito.app.kid.beans.AdvertBean;
import com.talrito.app.kid.beans.AdvertListBean;
import com.talrito.app.kid.beans.EndEvent;
import com.talrito.app.kid.beans.HomeMessageCount;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.util.DeviceUtil;
import com.talrito.app.kid.doctor.AskDoctorActivity;
import com.talrito.app.kid.doctor.DoctorOnlineListActivity;
import com.talrito.app.kid.ecmobile.ui.EC_MainActivity;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.fittool.FeedToolActivity;
import com.talrito.app.kid.fittool.HeightWeightHeadActivity;
import com.talrito.app.kid.person.PersonCenterActivity;
import com.talrito.app.kid.set.SettingActivity;
import com.talrito.app.views.AdvGallery;
import com.talrito.app.views.IaskMenuBarView;
import com.talrito.app.views.MyGridView;
import com.talrito.app.views.ScrollLayout;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

/**
 * 文件名 ：FindOtherActivity 功能描述：发现页面
 */
public class FindOtherActivity extends BaseScreen implements View.OnClickListener {

	/** 滚动布局 */
	private ScrollLayout menuScroll;
	/** 菜单数据 */
	private ArrayList<GridMenuItem> menuItems;

	KidApp app;

	HomeMessageCount messageCount;
	private IaskMenuBarView menuBar;

	MyGridView talentGrid;

	AdvGallery adGallery;
	LinearLayout actionContainer;

	ArrayList<AdvertBean> ads;

	/**
	 * Asks the active-members ladder endpoint for three users; DeleteConfirmListener receives the
	 * parsed Memberlistbean.
	 */
	private void loadActiveMembers() {
		Map<String, String> pbrs = new HashMap();
		pbrs.put("count", "3");

		ApiClient.execute(RequestBuilder.getInstance().createRequest("/api/v1/ladders/users/active", pbrs, ""),
				new DeleteConfirmListener(FindOtherActivity.this), Memberlistbean.class);
	}

	net.a.b.f.a_2 messageRequest;

	private void loadMessageCount() {
		AccountPrefs accountPrefs = new AccountPrefs(FindOtherActivity.this);

		// For a guest account the method returns before any request, so the badges are not updated
		// from here.
		if (accountPrefs.isGuest()) {
			return;
		}

		String url = ApiConfig.serverUrl + "pages/inbox";

		// The request carries no parameters; MessageCountListener receives the parsed
		// HomeMessageCount.
		messageRequest = RequestBuilder.getInstance().createRequest(url, (HttpParameters) null);

		ApiClient.execute(messageRequest, new MessageCountListener(FindOtherActivity.this), HomeMessageCount.class);
	}

	/**
	 * Creates the page trackers first, then binds the menu bar with the discovery item selected
	 * and this screen as its owner.
	 */
	public void initViews() {
		screenTracker = new ScreenTracker(this);
		screenTracker.trackPage("FindOtherActivity");

		talentGrid = (MyGridView) findViewById(R.id.new_talent_gridview);

		menuBar = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		menuBar.setSelectedID(R.id.menu_persfind);
		menuBar.setBaseScreen(FindOtherActivity.this);

		adGallery = (AdvGallery) findViewById(R.id.iask_action_list);

		actionContainer = (LinearLayout) findViewById(R.id.iask_action_bai);

		adGallery.setOnItemSelectedListener(new GallerySelectedListener(FindOtherActivity.this));

		adGallery.setOnItemClickListener(new GalleryClickListener(FindOtherActivity.this));

		// menuScroll has to be bound before initMenuPages, which adds one GridView page to it per
		// eight items.
		menuScroll = (ScrollLayout) this.findViewById(R.id.ScrollLayoutTest);

		screenAnalytics = new ScreenAnalytics(FindOtherActivity.this, "FindOtherActivity");
		// The three network requests start only after all views are bound.
		initMenuPages();

		loadActiveMembers();

		loadAds();

		loadMessageCount();
	}

	public void initMenuPages() {
		initMenuItems();
		// 每页显示8个菜单
		int count = (int) Math.ceil(menuItems.size() / 8F);
		for (int i = 0; i < count; i++) {
			GridView myGridView = new GridView(this);

			MainMenuAdapter adapter = new MainMenuAdapter(this, this, menuItems, i);
			myGridView.setAdapter(adapter);
			myGridView.setNumColumns(4);
			menuScroll.addView(myGridView);
		}
	}

	public void initMenuItems() {
		// Each shortcut pairs an icon with the activity class to open; the order added here is the
		// order passed to the menu adapters.
		menuItems = new ArrayList<GridMenuItem>();
		GridMenuItem item1 = new GridMenuItem(this);
		GridMenuItem item2 = new GridMenuItem(this);
		GridMenuItem item3 = new GridMenuItem(this);
		GridMenuItem item4 = new GridMenuItem(this);
		GridMenuItem item5 = new GridMenuItem(this);
		GridMenuItem item6 = new GridMenuItem(this);
		GridMenuItem item7 = new GridMenuItem(this);
		GridMenuItem item8 = new GridMenuItem(this);

		item1.iconResId = R.drawable.ec_shop;
		item2.iconResId = R.drawable.ask_doctor_find;
		item3.iconResId = R.drawable.shengaotiz_find;
		item4.iconResId = R.drawable.weiyang_find;
		item5.iconResId = R.drawable.gerenzhongxin;
		item6.iconResId = R.drawable.zhuanjiazuozhen_find;
		item7.iconResId = R.drawable.huodong_find;
		item8.iconResId = R.drawable.shezhi_find;

		item1.targetClass = EC_MainActivity.class;
		item2.targetClass = AskDoctorActivity.class;
		item3.targetClass = HeightWeightHeadActivity.class;
		item4.targetClass = FeedToolActivity.class;
		item5.targetClass = PersonCenterActivity.class;
		item6.targetClass = DoctorOnlineListActivity.class;
		item7.targetClass = AdvertListActivity.class;
		item8.targetClass = SettingActivity.class;

		menuItems.add(item1);
		menuItems.add(item2);
		menuItems.add(item3);
		menuItems.add(item4);
		menuItems.add(item5);
		menuItems.add(item6);
		menuItems.add(item7);
		menuItems.add(item8);

	}

	/**
	 * 加载广告
	 */
	public void loadAds() {

		Map<String, String> pbrs = new HashMap();
		pbrs.put("keys", "discovery_top_ad");

		ApiClient.execute(RequestBuilder.getInstance().createRequest("/api/v1/advertising", pbrs, ""),
				new AdvertListener(FindOtherActivity.this), AdvertListBean.class);
	}

	@Override
	public void onClick(View v) {
	}

	ScreenTracker screenTracker;
	ScreenAnalytics screenAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findotheractivity_xml);
		this.app = ((KidApp) getApplication());

		initViews();

		// 注册事件订阅
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// 取消订阅
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 收到结束事件时关闭页面
	public void onEventMainThread(EndEvent event) {
		if (event == null) {
			return;
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeActivity and finishes this page, then the key still passes to the
		// superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			go(HomeActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		PageTracker.getInstance().onPageEnd("FindOtherActivity");

		// Drops queued handler messages with what code 112 when the page goes to the background.
		handler.removeMessages(112);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart("FindOtherActivity");

		super.onResume();
	}

	public void updateMessageBadges() {
		// messageCount must already hold a response. The menu bar ends up lit whenever either
		// count is positive. With 0 new messages and 2 notifications, the first branch clears the
		// message flag and the bar, then the notification branch sets the bar and the notification
		// flag. With 3 messages and 0 notifications, the bar stays on through the new-message
		// check. With both counts zero, the bar and both flags are cleared.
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

	private final int delayMillis = 5 * 1000;

	Handler handler = new MessageHandler(this);

}
