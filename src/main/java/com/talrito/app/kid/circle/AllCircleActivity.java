/*
 * Lists all circles page by page from the groups API, opens a tapped circle on its topic page or
 * its introduction page, and sends join and leave requests. onCreate sets up the header, the image
 * loader and the bars, then requests the first page. Replies arrive in the GroupsLoadCallback,
 * JoinGroupCallback and LeaveGroupCallback objects, which are built with this screen. Whether the
 * screen was opened with a "from" extra decides which bar is shown and where back goes.
 */
package com.talrito.app.kid.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.GroupsBean;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.data.CircleStore;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.IaskMenuBarView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import net.client.http.request.ApiRequest;
import oauth.signpost.http.HttpParameters;

/**
 *         功能描述：全部圈子列表<br>
 */
public class AllCircleActivity extends BaseScreen {

	private IaskMenuBarView menuBar;

	private String tag = getClass().getSimpleName();
	ArrayList<Listinfobean> groups;
	RefreshListView listView = null;
	BitmapUtils imageLoader;
	CircleAdapter adapter;
	CircleStore dataLoader;
	boolean hasMore = true;
	/**
	 * Paging values sent with each request: startId and cursor both begin at 0, and each request
	 * asks for pageCount (20) items.
	 */
	private int startId = 0;
	int cursor = 0;
	private int pageCount = 20;
	boolean fromHome = true;
	/**
	 * When true, backing out of a screen opened without "from" returns RESULT_OK to the caller.
	 */
	boolean resultOk = false;

	/**
	 * Shows the progress text, then sends a GET to /api/v1/groups with the current start_id,
	 * cursor and count; the reply is parsed as GroupsBean and handed to GroupsLoadCallback.
	 */
	final void loadGroups() {
		showProgress("正在加载中,请稍等...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("start_id", String.valueOf(startId));
		params.put("cursor", String.valueOf(cursor));
		params.put("count", String.valueOf(pageCount));
		ApiRequest request = RequestBuilder.getInstance().get("/api/v1/groups", params,
				null);
		ApiClient.execute(request, new GroupsLoadCallback(this),
				GroupsBean.class);
	}

	/**
	 * 打开圈子：已加入的进入话题页，否则进入圈子介绍页
	 */
	public void openGroup(Listinfobean group, boolean isMyGroup) {
		Intent intent = null;
		if (isMyGroup) {
			intent = new Intent(mContext, CircleTopicActivity.class);
		} else {
			intent = new Intent(mContext, CircleInfoActivity.class);
		}
		intent.putExtra("bean", group);
		// The id is sent as a string (42 becomes "42") because CircleInfoActivity reads it with
		// getStringExtra; for the bean extra to compile, Listinfobean must be storable in an
		// Intent.
		intent.putExtra("group_id", group.getGroup_id() + "");
		startActivity(intent);
	}

	/**
	 * Joining uses POST and leaving uses DELETE on the same /api/v1/groups/members/{id} path. Both
	 * send empty parameters and parse the reply as ResetPasswordBean, and each callback also gets
	 * the group id and the request.
	 */
	public void applyJoinGroup(String group_id) {
		showProgress("正在发送请稍等...");
		HttpParameters params = new HttpParameters();
		ApiRequest request = RequestBuilder.getInstance().post(
				"/api/v1/groups/members/" + group_id, params, null);
		ApiClient.execute(request, new JoinGroupCallback(this,
				group_id, request), ResetPasswordBean.class);
	}

	public void leaveGroup(String group_id) {
		showProgress("正在发送请稍等...");
		HttpParameters params = new HttpParameters();
		ApiRequest request = RequestBuilder.getInstance().delete(
				"/api/v1/groups/members/" + group_id, params);
		ApiClient.execute(request, new LeaveGroupCallback(this,
				group_id, request), ResetPasswordBean.class);
	}

	/**
	 * Opened with "from": back goes to HomeActivity. Otherwise RESULT_OK is set only when resultOk
	 * is true, before the default handling finishes the screen.
	 */
	@Override
	public void onBackPressed() {
		if (!fromHome) {
			go(HomeActivity.class);
			finish();

		} else {
			if (resultOk) {
				setResult(RESULT_OK);
			}
			finish();
		}
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // BreastMilkDialog(this) fills the argument slot where CircleInfoActivity passes its back
        // listener.
        this.setTopTitle("全部圈子", 0, R.drawable.back_bg,
                new BreastMilkDialog(this), 0, 0, null,
                R.drawable.title_bg, false);
		setContent(R.layout.allcircleactivity_xml);
		imageLoader = new BitmapUtils(this);
		// Loading and failed images use the same placeholder, so a slow image and a broken one
		// look alike.
		imageLoader.configDefaultLoadingImage(R.drawable.circle_default);
		imageLoader.configDefaultLoadFailedImage(R.drawable.circle_default);
		// Any non-null "from" value, even an empty one, makes fromHome false; only a missing extra
		// keeps it true.
		String fromStr = getIntent().getStringExtra("from");
		if (fromStr != null) {
			fromHome = false;
		} else {
			fromHome = true;
		}

		menuBar = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		menuBar.setSelectedID(R.id.bar_mycircle);
		menuBar.setBaseScreen(this);
		// INVISIBLE keeps the title's layout space while the menu bar is shown, and GONE removes
		// the menu bar completely when the title is shown.
		if (fromHome) {
			menuBar.setVisibility(View.GONE);
			mTitle.setVisibility(View.VISIBLE);
		} else {
			mTitle.setVisibility(View.INVISIBLE);
			menuBar.setVisibility(View.VISIBLE);
		}
		// The store is built from the context and loaded before the list is wired up.
		dataLoader = new CircleStore(mContext);
		dataLoader.load();

		listView = (RefreshListView) this.findViewById(R.id.allcicle_list);
		adapter = new CircleAdapter(this);
		listView.setOnItemClickListener(new CircleItemClickListener(this));

		// The list's more action goes to LoadMoreClickListener, and the first page is requested at
		// once from startId 0.
		listView.setMoreClick(new LoadMoreClickListener(this));
		loadGroups();

	}

	@Override
	protected void onPause() {
		// Page timing uses the simple class name as its key, pairing each start in onResume with
		// an end here.
		PageTracker.getInstance().onPageEnd(tag);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(tag);
		super.onResume();
	}
}
