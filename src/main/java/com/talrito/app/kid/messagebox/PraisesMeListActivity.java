/*
 * Lists the likes the user has received. initViews wires the right-hand button, load-more and item
 * clicks, then fires two requests: the praise list, parsed into a PraiseListBean for
 * PraisesCallback, and a new-likes count request. The paging fields startId, cursor and pageSize
 * form the list request's parameters.
 */
package com.talrito.app.kid.messagebox;

import android.os.Bundle;
import android.widget.TextView;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.PraiseListAdapter;
import com.talrito.app.kid.beans.PraiseListBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.util.HashMap;
import java.util.Map;
import oauth.signpost.http.HttpParameters;

public class PraisesMeListActivity extends BaseScreen {

	PraiseListAdapter praisesAdapter;
	RefreshListView praisesListView;
	TextView praisesNumView;

	private String pageTag = "PraisesMeListActivity";

	private int startId = 0;

	/**
	 * Package-visible, unlike startId and pageSize, so other classes in this package can change it
	 * between calls to loadPraises.
	 */
	int cursor = 0;

	/**
	 * Page size for the praise list request; with startId and cursor at 0, the first request asks
	 * for items 0 to 29.
	 */
	private int pageSize = 30;

	public void initViews() {
		praisesAdapter = new PraiseListAdapter(this, pageTag);

		findViewById(R.id.main_right).setOnClickListener(
				new RightButtonClickListener(this));

		praisesListView = (RefreshListView) findViewById(R.id.praises_list);
		praisesNumView = (TextView) findViewById(R.id.praises_num);

		praisesListView.setMoreClick(new PraisesMoreClickListener(this));
		praisesListView.setOnItemClickListener(new PraiseItemClickListener(
				this));
		loadPraises();
		loadNewLikesCount();
	}

	/**
	 * Sends empty parameters with no callback or result class, so the returned count is not read
	 * by this class.
	 */
	public void loadNewLikesCount() {
		HttpParameters params = new HttpParameters();
		ApiClient.execute(RequestBuilder.getInstance().buildPathParamsRequest(
				"/api/v1/likes/new/count", params), null, null);
	}

	public void loadPraises() {
		showProgress("正在加载中,请稍等...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", String.valueOf(this.startId));
		map.put("cursor", String.valueOf(this.cursor));
		map.put("count", String.valueOf(this.pageSize));
		ApiClient.execute(RequestBuilder.getInstance().buildMapRequest("/api/v1/likes/gained",
				map, ""), new PraisesCallback(this),
						PraiseListBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.praisesmelistactivity_xml);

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
		super.onResume();
	}
}
