/*
 * Shows a user ranking grid with two tabs: an expert ladder backed by the "active" endpoint and a
 * newcomer ladder backed by the "latest" endpoint. initViews registers this activity as the click,
 * item and pull-refresh listener, selects the expert tab and loads its ladder. A tab click updates
 * the button selection and reloads the matching ladder through RankingCallback. Pull-refresh and
 * grid item callbacks are empty, so pulling or tapping a cell triggers nothing here.
 */
package com.talrito.app.kid.messagebox;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.RankListAdapter;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.views.FooterRefreshListener;
import com.talrito.app.views.HeaderRefreshListener;
import com.talrito.app.views.PullToRefreshView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

public class TheTopListActivity extends BaseScreen implements View.OnClickListener,
		AdapterView.OnItemClickListener, HeaderRefreshListener, FooterRefreshListener {

	private Button expertButton;// 达人榜
	private Button newcomerButton;// 新人榜
	private PullToRefreshView pullRefreshView;

	RankListAdapter rankAdapter;
	GridView gridView;

	private String pageTag = "TheTopListActivity";

	public void initViews() {

		pullRefreshView = (PullToRefreshView) findViewById(R.id.pullToResreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		expertButton = (Button) findViewById(R.id.darenbang_bt);
		newcomerButton = (Button) findViewById(R.id.xinrenbang_bt);
		expertButton.setOnClickListener(this);
		newcomerButton.setOnClickListener(this);
		findViewById(R.id.main_left).setOnClickListener(this);
		expertButton.setSelected(true);

		rankAdapter = new RankListAdapter(this, pageTag);
		gridView = (GridView) findViewById(R.id.picture);
		gridView.setOnItemClickListener(this);
		loadRanking(true);
	}

	/**
	 * Clears both buttons, then selects the one matching tabId; an id matching neither leaves both
	 * unselected.
	 */
	public void updateRankTab(int tabId) {
		expertButton.setSelected(false);
		newcomerButton.setSelected(false);

		if (tabId == R.id.darenbang_bt) {
			expertButton.setSelected(true);
		} else if (tabId == R.id.xinrenbang_bt) {
			newcomerButton.setSelected(true);
		}
	}

	/**
	 * Required by HeaderRefreshListener; it does nothing, so pulling down does not reload the
	 * ladder.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	/**
	 * true selects the active-users ladder and false the latest-users ladder; each call shows
	 * progress and re-fetches the whole list with no paging parameters.
	 */
	public void loadRanking(boolean level) {
		showProgress("正在加载中,请稍等...");
		String path = level ? "/api/v1/ladders/users/active"
				: "/api/v1/ladders/users/latest";
		ApiClient.execute(RequestBuilder.getInstance().buildPathRequest(path), new RankingCallback(this),
						Memberlistbean.class);

	}

	/**
	 * Required by FooterRefreshListener; it is empty, so pulling up loads nothing.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_left:
			this.finish();
			break;
		case R.id.darenbang_bt:
			updateRankTab(R.id.darenbang_bt);
			loadRanking(true);
			break;
		case R.id.xinrenbang_bt:
			updateRankTab(R.id.xinrenbang_bt);
			loadRanking(false);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thetoplistactivity_xml);
		initViews();

	}

	/**
	 * Empty, so tapping a grid cell has no effect even though the grid is registered to this
	 * listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

	}

	@Override
	protected void onPause() {
		PageTracker.getInstance().onPageEnd(pageTag);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(pageTag);
		super.onResume();
	}

}
