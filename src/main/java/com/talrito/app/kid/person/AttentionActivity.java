/*
 * Lists the friends of an actor, or of the current user when the actor_id extra is 0, using paged
 * requests. onCreate builds the views, reads the actor id and calls loadFriends with a progress
 * message. Load-more clicks call it again with the same paging fields and no progress message.
 * Each request sends start_id, cursor and count, and its reply is parsed as Memberlistbean and
 * handed to FriendListCallback. Tapping a friend opens that friend's PersonCenterActivity.
 */
package com.talrito.app.kid.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.FriendAdapter;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注朋友列表界面
 * 
 */
public class AttentionActivity extends BaseScreen implements OnClickListener,
		OnItemClickListener {

	RefreshListView listView;
	FriendAdapter friendAdapter;
	private TextView titleView;
	TextView fansNumView;
	private int actorId;
	// 分页搜索的起始ID
	private int startId = 0;

	/**
	 * Sent as the cursor parameter together with startId; load-more reuses whatever values these
	 * fields hold at click time.
	 */
	int cursor = 0;

	/**
	 * Page size sent as count on every request.
	 */
	private int pageCount = 50;

	List<UserActorBean> userList;

	/**
	 * Must run before loadFriends, so that the adapter and list exist before any reply reaches
	 * them.
	 */
	public void initViews() {
		userList = new ArrayList<UserActorBean>();
		findViewById(R.id.btnBack).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.main_title);
		fansNumView = (TextView) findViewById(R.id.fans_num);
		friendAdapter = new FriendAdapter(AttentionActivity.this);
		listView = (RefreshListView) findViewById(R.id.fans_list);
		listView.setOnItemClickListener(this);
		listView.setMoreButtoIsGon(true);
		listView.setAdapter(friendAdapter);
	}

	/**
	 * Picks the self URL for id 0, otherwise embeds the id; for actorIdI 42 the path is
	 * /api/v1/friendship/42/friends. The three paging values are sent as decimal strings.
	 */
	public void loadFriends(int actorIdI, int startId, int cursor, int count,
			boolean isShowProgress) {
		if (isShowProgress) {
			showProgress("正在发送请稍等...");
		}
		String apiUrl = "";
		if (actorIdI == 0) {
			apiUrl = "/api/v1/friendship/self/friends";
		} else {
			apiUrl = "/api/v1/friendship/" + String.valueOf(actorIdI)
					+ "/friends";
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("start_id", String.valueOf(startId));
		params.put("cursor", String.valueOf(cursor));
		params.put("count", String.valueOf(count));
		ApiClient.execute(RequestBuilder.getInstance().createRequest(apiUrl, params, null),
				new FriendListCallback(AttentionActivity.this),
				Memberlistbean.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		// Repeats the request with the current startId and cursor, so paging moves forward only if
		// something updates those fields between calls.
		case R.id.iask_root_loadmore:
			loadFriends(actorId, startId, cursor, pageCount, false);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_attention);
		initViews();
		// Read after initViews, which does not use it; only loadFriends needs the id.
		actorId = getIntent().getIntExtra("actor_id", 0);
		loadFriends(actorId, startId, cursor, pageCount, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are offset by one against adapter items, so row 1 reads item 0.
		UserActorBean sUserBean = (UserActorBean) friendAdapter
				.getItem(position - 1);
		Intent it = new Intent(this, PersonCenterActivity.class);
		// Passes the friend's id under the same actor_id key this screen reads, so the profile
		// screen opens for that friend.
		it.putExtra("actor_id", sUserBean.getFriend_actor().getActor_id());
		startActivity(it);
	}

	@Override
	protected void onPause() {
		// Page tracking stops before the superclass pause and starts before the superclass resume,
		// using a fixed page name.
		PageTracker.getInstance().onPageEnd("AttentionActivity");
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart("AttentionActivity");
		super.onResume();
	}
}
