/*
 * Drives a three-tab message screen: the friend feed and the system-notice list share one
 * refreshable list, which carries an inflated header of fans and praises rows, while private
 * messages use a separate swipeable list shown in its place. onCreate builds the views and loads
 * the feed first. Each tab click swaps which list is visible, sets currentTab and fires a request
 * whose callback object receives the parsed bean. onResume asks the server for unread counts; that
 * result lands in homeMessageCount, and refreshMessageBadges turns it into two flags stored
 * through DeviceUtil. The tab backgrounds and the menu bar's new-message mark are repainted from
 * those flags.
 */
package com.talrito.app.kid.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.fortysevendeg.swipelistview.CustomListView;
import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.DynamicFeedAdapter;
import com.talrito.app.kid.adapter.MessageListAdapter;
import com.talrito.app.kid.adapter.MixedMessageAdapter;
import com.talrito.app.kid.beans.FeedFriendsListBean;
import com.talrito.app.kid.beans.HomeMessageCount;
import com.talrito.app.kid.beans.MessageBean;
import com.talrito.app.kid.beans.MessageListBean;
import com.talrito.app.kid.beans.SystemMessageBean;
import com.talrito.app.kid.beans.SystemMessageListBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.util.DeviceUtil;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.IaskMenuBarView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import oauth.signpost.http.HttpParameters;

public class MyMessageAcivity extends BaseScreen implements View.OnClickListener {
	/**
	 * Values held in currentTab; refreshMessageBadges picks badge drawables by comparing against
	 * them.
	 */
	private final int TAB_DYNAMIC = 0;

	private final int TAB_NOTICE = 1;
	private final int TAB_PRIVATE = 2;

	/**
	 * Set only in initViews and onClick: the notice button (xiaoxi_bt) stores TAB_PRIVATE and the
	 * private-message button (sixi_bt) stores TAB_NOTICE, so read the value by the button that set
	 * it.
	 */
	int currentTab;

	/**
	 * Intent extra key and request parameter name shared with OfficialMessageActivity, which reads
	 * the message type through it.
	 */
	public static String messageTypeKey = "message_type_id";
	private Button dynamicTabButton;
	private Button noticeTabButton;
	private Button privateTabButton;
	RefreshListView listView;
	TextView fansNumView;
	TextView praisesNumView;
	Button goFansButton;
	Button goPraisesButton;

	MessageListAdapter messageAdapter;
	DynamicFeedAdapter dynamicAdapter;
	MixedMessageAdapter mixedAdapter;

	/**
	 * Created in initListView and handed to messageAdapter; onClick clears this same instance
	 * before reloading private messages instead of replacing it, so the adapter keeps its
	 * reference.
	 */
	ArrayList<MessageBean> messageList;

	ArrayList<SystemMessageBean> systemMessageList = new ArrayList<SystemMessageBean>();

	private View headerView = null;
	private IaskMenuBarView menuBar;

	private String pageTag = "MyMessageAcivity";

	private int startId = 0;

	private int pageSize = 50;

	/**
	 * Never reassigned here: mixedAdapter gets true at construction, while onResume and
	 * onActivityResult pass its negation, false.
	 */
	private boolean showNewOnly = true;

	private LinearLayout headerRoot;

	/**
	 * Read by refreshMessageBadges without a null check, so it must be set before that method
	 * runs.
	 */
	HomeMessageCount homeMessageCount;
	SystemMessageListBean systemMessageListBean;

	CustomListView messageListView;

	int pendingCount = 0;

	/**
	 * Requests the inbox page with no parameters; InboxCallback receives the HomeMessageCount
	 * bean. Runs on every onResume, so the counts are re-fetched each time the screen returns to
	 * the foreground.
	 */
	final void refreshUnreadCount() {
		String url = AppConfig.serverUrl
				+ "pages/inbox";
		ApiClient.execute(RequestBuilder.getInstance().buildUrlRequest(url, (HttpParameters) null),
				new InboxCallback(this), HomeMessageCount.class);
	}

	/**
	 * Must run after messageAdapter is constructed, because it attaches click, long-click and data
	 * listeners to it; initViews keeps that order.
	 */
	private void initListView() {

		messageListView = (CustomListView) findViewById(R.id.my_message_lv_list);
		messageListView.setMoreButtoIsGon(true);
		messageAdapter.setItemClickListener(new MessageItemClickListener(this));
		messageAdapter.setItemLongClickListener(new MessageItemLongClickListener(this));
		messageList = new ArrayList<MessageBean>();
		messageAdapter.setMessages(messageList);
		messageListView.setAdapter(messageAdapter);
		messageListView.setSwipeListViewListener(new MessageSwipeListener(this));
		messageListView.setonRefreshListener(new RefreshListener(this));
		messageListView.setMoreClick(new MessageMoreClickListener(this));
		messageListView.setSwipeListViewListener(new SwipeActionListener(this));
		configureSwipe();

	}

	/**
	 * Sets swipe mode and left action as the library's integer codes, then sizes the swipe offset
	 * from the screen density.
	 */
	private void configureSwipe() {
		messageListView.setSwipeMode(3);
		messageListView.setSwipeActionLeft(0);
		// translate dip to pixels
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		// The right offset scales 100 px at 220 dpi. For example, 440 dpi gives 200 px, and on a
		// 1080 px wide screen offsetLeft becomes 880.
		int offsetRight = (int) (((dm.densityDpi / 220f) * 100));
		int offsetLeft = width - offsetRight;

		messageListView.setOffsetLeft(offsetLeft);
		messageListView.setAnimationTime(0); // animation time
		// Disable swipe on long click
		messageListView.setSwipeOpenOnLongPress(false);

	}

	/**
	 * The order matters: messageAdapter must exist before initListView, and the header must be
	 * added before the feed is loaded at the end.
	 */
	public void initViews() {

		messageAdapter = new MessageListAdapter(this, pageTag);
		initListView();
		dynamicAdapter = new DynamicFeedAdapter(this, pageTag);
		mixedAdapter = new MixedMessageAdapter(this, showNewOnly);

		listView = (RefreshListView) findViewById(R.id.main_listview);// 主页的listview
		dynamicTabButton = (Button) findViewById(R.id.dongtai_bt);
		noticeTabButton = (Button) findViewById(R.id.xiaoxi_bt);
		privateTabButton = (Button) findViewById(R.id.sixi_bt);
		menuBar = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		// With neither unread flag set, the menu bar just selects its messages item. Otherwise
		// each tab that has unread items gets a has-new background, and the menu bar's message
		// state is switched off.
		if (DeviceUtil.getNotificationFlag(this) == null
				&& DeviceUtil.getMessageFlag(this) == null) {
			menuBar.setSelectedID(R.id.bar_personnews);
		} else {
			if (DeviceUtil.getMessageFlag(this) != null) {
				privateTabButton
						.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew);
			}

			if (DeviceUtil.getNotificationFlag(this) != null) {
				noticeTabButton
						.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
			}

			menuBar.setMessageBar(false);

			mixedAdapter.setShowNewOnly(true);

		}
		menuBar.setBaseScreen(this);
		// The dynamic tab starts selected to match currentTab = TAB_DYNAMIC below.
		findViewById(R.id.dongtai_bt).setSelected(true);
		findViewById(R.id.dongtai_bt).setOnClickListener(this);
		findViewById(R.id.xiaoxi_bt).setOnClickListener(this);
		findViewById(R.id.sixi_bt).setOnClickListener(this);

		currentTab = TAB_DYNAMIC;

		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.xiaoxinactivity_head_xml, null);
		headerRoot = (LinearLayout) headerView.findViewById(R.id.root);
		fansNumView = (TextView) headerView.findViewById(R.id.fans_num);
		praisesNumView = (TextView) headerView.findViewById(R.id.praises_num);
		goFansButton = (Button) headerView.findViewById(R.id.go_fans);
		goPraisesButton = (Button) headerView.findViewById(R.id.go_praises);
		// 头部布局的按钮点击事件
		headerView.findViewById(R.id.fans_ll).setOnClickListener(this);
		headerView.findViewById(R.id.praises_ll).setOnClickListener(this);
		listView.addHeaderView(headerView);
		// The header stays attached to the list, but its root is hidden; only the notice tab makes
		// it visible.
		headerRoot.setVisibility(View.GONE);

		listView.setMoreButtoIsGon(true);// 设置加载更多按钮不显示Boolean:TRUE/flass(显示不显示)
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setonRefreshListener(new FeedRefreshListener(this));
		listView.setMoreClick(new FeedMoreClickListener(this));

		loadFriendFeeds();
	}

	/**
	 * Resets both backgrounds and all selection states, then reapplies the has-new backgrounds
	 * from the stored flags. It clears the menu mark when both flags are null, and finally selects
	 * the clicked tab, using the "now" drawable if that tab has unread items.
	 */
	public void updateTabState(int tabId) {
		noticeTabButton.setBackgroundResource(R.drawable.message_bar_xiaoxi_bg);
		privateTabButton.setBackgroundResource(R.drawable.message_bar_sixi_bg);
		dynamicTabButton.setSelected(false);
		noticeTabButton.setSelected(false);
		privateTabButton.setSelected(false);

		if (DeviceUtil.getMessageFlag(this) != null) {
			privateTabButton
					.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew);
		}
		if (DeviceUtil.getNotificationFlag(this) != null) {
			noticeTabButton
					.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
		}

		if (DeviceUtil.getNotificationFlag(this) == null
				&& DeviceUtil.getMessageFlag(this) == null) {
			menuBar.clearNewMessageMark();
		}

		if (tabId == R.id.dongtai_bt) {
			dynamicTabButton.setSelected(true);
		} else if (tabId == R.id.xiaoxi_bt) {
			noticeTabButton.setSelected(true);
			if (DeviceUtil.getNotificationFlag(this) != null) {
				noticeTabButton
						.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew_now);
			}
		} else if (tabId == R.id.sixi_bt) {
			privateTabButton.setSelected(true);
			if (DeviceUtil.getMessageFlag(this) != null) {
				privateTabButton
						.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew_now);
			}

		}

	}

	/**
	 * Posts the group name to the mark endpoint with no callback or result class, so the response
	 * is not handled here.
	 */
	public void markGroupRead(String group) {
		HttpParameters params = new HttpParameters();
		params.put("group", group);
		ApiClient.execute(RequestBuilder.getInstance().buildParamsRequest(
				"/api/v1/notifications/mark", params, ""), null, null);
	}

	/**
	 * Like the other two loaders, this always asks for the first 50 items from offset zero
	 * (start_id and cursor both 0), so each tab switch reloads from the top instead of paging.
	 */
	public void loadSystemMessages() {
		showProgress("正在加载中,请稍等...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", "0");
		map.put("cursor", "0");
		map.put("count", String.valueOf(50));
		ApiClient.execute(RequestBuilder.getInstance().buildMapRequest(
				"/api/v1/pages/notification", map, ""), new SystemMessagesCallback(this),
						SystemMessageListBean.class);
	}

	public void loadFriendFeeds() {
		showProgress("正在加载中,请稍等...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", "0");
		map.put("cursor", "0");
		map.put("count", String.valueOf(50));
		ApiClient.execute(RequestBuilder.getInstance().buildMapRequest(
				"/api/v1/newsfeeds/friends", map, ""), new FriendFeedsCallback(
				this), FeedFriendsListBean.class);
	}

	public void loadPrivateMessages() {
		showProgress("正在加载中,请稍等...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", "0");
		map.put("cursor", "0");
		map.put("count", String.valueOf(50));
		ApiClient.execute(RequestBuilder.getInstance().buildMapRequest(
				"/api/v1/pm/inbox", map, ""), new PrivateMessagesCallback(
				this),
						MessageListBean.class);

	}

	/**
	 * Example: new_messages_count 3 and notification_count 0 set the message flag to "1" and clear
	 * the notification flag. Because one flag is now set, the else branch below repaints the tabs
	 * by currentTab and calls setMessageBar(false). When both counts are 0, the backgrounds, menu
	 * mark and both flags are all reset, and the menu bar selects its messages item.
	 */
	public void refreshMessageBadges() {
		if (homeMessageCount.getNew_messages_count() > 0
				|| homeMessageCount.getNotification_count() > 0) {
			if (homeMessageCount.getNew_messages_count() > 0) {
				DeviceUtil.setMessageFlag(this,
						"1");
			} else {
				DeviceUtil.setMessageFlag(this,
						null);
			}

			if (homeMessageCount.getNotification_count() > 0) {
				DeviceUtil.setNotificationFlag(this,
						"1");
			} else {
				DeviceUtil.setNotificationFlag(this,
						null);
			}
		} else {
			noticeTabButton.setBackgroundResource(R.drawable.message_bar_xiaoxi_bg);
			privateTabButton.setBackgroundResource(R.drawable.message_sixin_bg);
			menuBar.clearNewMessageMark();
			DeviceUtil.setNotificationFlag(this,
					null);
			DeviceUtil.setMessageFlag(this,
					null);
		}

		if (DeviceUtil.getNotificationFlag(this) == null
				&& DeviceUtil.getMessageFlag(this) == null) {
			menuBar.setSelectedID(R.id.bar_personnews);

		} else {

			// TAB_NOTICE is the value stored when the private-message button (sixi_bt) was
			// clicked.
			if (this.currentTab == TAB_NOTICE) {

				if (DeviceUtil.getMessageFlag(this) != null) {
					privateTabButton
							.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew_now);
				}
				if (DeviceUtil.getNotificationFlag(this) != null) {
					noticeTabButton
							.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
				}
			} else if (this.currentTab == TAB_DYNAMIC) {
				if (DeviceUtil.getMessageFlag(this) != null) {
					privateTabButton
							.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
				}
				if (DeviceUtil.getNotificationFlag(this) != null) {
					noticeTabButton
							.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
				}
			} else if (this.currentTab == TAB_PRIVATE) {
				if (DeviceUtil.getMessageFlag(this) != null) {
					privateTabButton
							.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
				}
				if (DeviceUtil.getNotificationFlag(this) != null) {
					noticeTabButton
							.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew_now);
				}
			}

			menuBar.setMessageBar(false);
		}
	}

	/**
	 * Both the praises and the fans screens are started with request code 0, and the code is not
	 * checked here; any RESULT_OK flips the adapter mode and hides the header count views.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			mixedAdapter.setShowNewOnly(!showNewOnly);
			mixedAdapter.notifyDataSetChanged();
			fansNumView.setVisibility(View.GONE);
			praisesNumView.setVisibility(View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.dongtai_bt:
				currentTab = TAB_DYNAMIC;
				// The dynamic tab only swaps the adapter back in and does not re-fetch; the feed
				// is loaded only once, in initViews.
				headerRoot.setVisibility(View.GONE);
				listView.setAdapter(dynamicAdapter);
				updateTabState(R.id.dongtai_bt);
				messageListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				break;
			case R.id.xiaoxi_bt:
				currentTab = TAB_PRIVATE;
				headerRoot.setVisibility(View.VISIBLE);
				updateTabState(R.id.xiaoxi_bt);
				loadSystemMessages();
				messageListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				break;
			case R.id.sixi_bt:
				headerRoot.setVisibility(View.GONE);
				currentTab = TAB_NOTICE;
				// Cleared before the fetch so that the reload starts from an empty list rather
				// than appending to the previous contents.
				messageList.clear();
				loadPrivateMessages();
				updateTabState(R.id.sixi_bt);
				// INVISIBLE rather than GONE, so the feed list keeps its layout space while the
				// swipe list is shown.
				listView.setVisibility(View.INVISIBLE);
				messageListView.setVisibility(View.VISIBLE);
				break;
			case R.id.praises_ll:
				Intent praisesIntent = new Intent(this,
						PraisesMeListActivity.class);
				// Both the praises and fans screens receive the same isnewfans extra set to true.
				praisesIntent.putExtra("isnewfans", true);
				startActivityForResult(praisesIntent, 0);
				break;
			case R.id.fans_ll:
				Intent fansIntent = new Intent(this, FansActivity.class);
				fansIntent.putExtra("isnewfans", true);
				startActivityForResult(fansIntent, 0);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessageacivity_xml);

		initViews();

	}

	@Override
	protected void onPause() {
		PageTracker.getInstance().onPageEnd(pageTag);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(pageTag);
		refreshUnreadCount();
		mixedAdapter.setShowNewOnly(!showNewOnly);
		mixedAdapter.notifyDataSetChanged();
		fansNumView.setVisibility(View.GONE);
		praisesNumView.setVisibility(View.GONE);
		super.onResume();
	}
}
