/*
 * Shows a paged list of followers and lets the user follow them back or open their profile.
 * onCreate reads isnewfans and actor_id, builds the list, and loads the first page through
 * loadFans, whose results go to FansListCallback. The adapter calls followFan through
 * FansAdapterCallback, which follows through FriendService and reports to FollowCallback. The
 * more_fans click switches the screen to new followers and reloads.
 */
package com.talrito.app.kid.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.FansAdapter;
import com.talrito.app.kid.adapter.FansAdapterCallback;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.person.PersonCenterActivity;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.service.FriendService;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

public class FansActivity extends BaseScreen implements View.OnClickListener, AdapterView.OnItemClickListener,
		FansAdapterCallback {

	RefreshListView fansList;
	FansAdapter fansAdapter;
	private TextView titleView;
	TextView fansCountView;
	private LinearLayout hintLayout;
	List<UserActorBean> fans;
	int actorId;
	private View footerView = null;
	/**
	 * These paging values are passed to every loadFans call in this class: start and cursor at 0,
	 * page size 50.
	 */
	int startId = 0, cursor = 0, pageSize = 50;
	boolean newFansOnly = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fansactivity_xml);
		newFansOnly = getIntent().getBooleanExtra("isnewfans", false);
		// 0 when the extra is missing; loadFans then uses the self followers endpoint unless
		// newFansOnly is set.
		actorId = getIntent().getIntExtra("actor_id", 0);
		initViews();
		loadFans(actorId, startId, cursor, pageSize, true);
	}

	public void initViews() {
		fans = new ArrayList<UserActorBean>();
		findViewById(R.id.btnBack).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.main_title);
		fansCountView = (TextView) findViewById(R.id.fans_num);
		hintLayout = (LinearLayout) findViewById(R.id.fans_hint);
		fansAdapter = new FansAdapter(this);
		fansList = (RefreshListView) findViewById(R.id.fans_list);
		fansList.setMoreButton(false, "");
		fansList.setOnItemClickListener(this);
		fansList.setAdapter(fansAdapter);
		fansAdapter.setCallback(this);
		fansList.setMoreClick(new FansMoreClickListener(this));
	}

	public void loadFans(int actorId, int start, int cursor, int count,
			boolean startLoading) {
		// Load-more and the new-followers switch pass false, so they show no progress dialog.
		if (startLoading)
			this.showProgress("正在发送请稍等...");
		// Example: newFansOnly false and actorId 12 gives "/api/v1/friendship/12/followers";
		// newFansOnly true ignores actorId.
		String url = newFansOnly ? "/api/v1/friendship/self/followers/new" : (actorId != 0 ? "/api/v1/friendship/" + actorId + "/followers" : "/api/v1/friendship/self/followers");
		Map<String, String> params = new HashMap<String, String>();
		params.put("start_id", String.valueOf(start));
		params.put("cursor", String.valueOf(cursor));
		params.put("count", String.valueOf(count));
		ApiClient.execute(RequestBuilder.getInstance().get(url, params, null), new FansListCallback(
				this), Memberlistbean.class);
	}

	@Override
	public void followFan(UserActorBean actor) {
		this.showProgress("");
		// Follows the nested follower_actor, not the bean itself; the whole bean goes to
		// FollowCallback.
		int actorId = actor.getFollower_actor().getActor_id();
		FriendService.getInstance().follow(actorId, new FollowCallback(this, actor));
	}

	public void loadNewFans() {
		// Sends a DELETE to the new-followers endpoint with no callback and no result type, so its
		// response is not handled here.
		HttpParameters parameters = new HttpParameters();
		ApiClient.execute(
				RequestBuilder.getInstance().delete("/api/v1/friendship/self/followers/new",
						parameters), null, null);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// The click position is one ahead of the adapter index, hence the minus one.
		UserActorBean bean = (UserActorBean) fansAdapter.getItem(position-1);
		Intent intent =new Intent(this,PersonCenterActivity.class);
		intent.putExtra("actor_id",bean.getFollower_actor().getActor_id() );
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.more_fans:
			titleView.setText("");
			fansCountView.setVisibility(View.GONE);
			hintLayout.setVisibility(View.GONE);
			// From here on every load on this screen uses the new-followers endpoint, keeping the
			// same paging values.
			newFansOnly = true;
			loadFans(actorId, startId, cursor, pageSize, false);
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.iask_root_loadmore:
			loadFans(actorId, startId, cursor, pageSize, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart("FansActivity");
		super.onResume();
	}

	@Override
	protected void onPause() {
		PageTracker.getInstance().onPageEnd("FansActivity");
		super.onPause();
	}

}
