/*
 * Shows the user's favorites in a list that supports pull-to-refresh and load-more. onCreate
 * builds the views, shows a progress dialog and asks DataService for the first page of startId and
 * pageSize. The refresh listener, the load-more listener and the load-more case in onClick all
 * request the same page through the shared loadCallback. Tapping an entry that carries a topic
 * opens TopicAndResultActivity for it, and showError reveals the error block with two lines of
 * text.
 */
package com.talrito.app.kid.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.talrito.app.service.DataService;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.FavoriteAdapter;
import com.talrito.app.kid.beans.FavoriteBean;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.circle.TopicAndResultActivity;
import com.talrito.app.kid.fittool.BaseActivity;
import com.talrito.app.kid.widget.OnRefreshListener;
import com.talrito.app.kid.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	/**
	 * Assigned in onCreate after initViews; the anonymous listeners read this field when they
	 * fire, not when they are created, so they see the assigned callback.
	 */
	private FavoriteListCallback loadCallback;

	TextView countView;

	RefreshListView listView;
	FavoriteAdapter favoriteAdapter;
	private final static String TAG = FavoriteActivity.class.getSimpleName();
	ProgressDialog progressDialog;
	List<FavoriteBean> favorites;

	// 分页搜索的起始ID
	int startId = 0;
	/**
	 * Number of favorites asked for per request.
	 */
	int pageSize = 50;

	/**
	 * Returns a new list holding only the entries that have a topic, in their original order; for
	 * [A with topic, B without] it returns [A]. Null input gives an empty list, so the result is
	 * never null.
	 */
	final List<FavoriteBean> filterTopics(List<FavoriteBean> favorites) {
		List<FavoriteBean> topics = new ArrayList<FavoriteBean>();
		if (favorites != null) {
			for (FavoriteBean topic : favorites)
				if (topic.getTopic() != null) {
					topics.add(topic);
				}
		} else {
			return topics;
		}
		return topics;
	}

	private void initViews() {
		favorites = new ArrayList<FavoriteBean>();
		findViewById(R.id.btnBack).setOnClickListener(this);
		countView = (TextView) findViewById(R.id.txtCount);
		listView = (RefreshListView) findViewById(R.id.listView);
		favoriteAdapter = new FavoriteAdapter(FavoriteActivity.this);
		listView.setAdapter(favoriteAdapter);
		listView.setMoreClick(this);
		listView.setOnItemClickListener(this);
		// Both pull-to-refresh and load-more send the same startId and pageSize values through
		// loadCallback.
		listView.setMoreButtoIsGon(true);
		// 刷新
		listView.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新
				DataService.getInstance().loadFavorites(startId, pageSize, loadCallback);
			}
		});

		// 下载更多的点击事件
		listView.setMoreClick(new OnClickListener() {
			// 加载更多
			@Override
			public void onClick(View v) {
				DataService.getInstance().loadFavorites(startId, pageSize, loadCallback);
			}
		});
	}

	/**
	 * Only makes the error block visible and sets its two lines; nothing here hides it again.
	 */
	final void showError(String errorTip1, String errorTip2) {
		findViewById(R.id.errtip_div).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_error_text)).setText(errorTip1);
		((TextView) findViewById(R.id.tv_error_text2)).setText(errorTip2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.iask_root_loadmore:
			DataService.getInstance().loadFavorites(startId, pageSize, loadCallback);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_favorite);
		initViews();
		progressDialog = ProgressDialog.show(this, null,
				getString(R.string.loading_data));
		// The first load uses its own new callback instance, while refresh and load-more use the
		// one stored in loadCallback.
		loadCallback = new FavoriteListCallback(FavoriteActivity.this);
		DataService.getInstance().loadFavorites(startId, pageSize,
				new FavoriteListCallback(FavoriteActivity.this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is shifted down by one to reach the adapter item. Favorites without a
		// topic do nothing, and group_id is taken from the topic's source_id.
		FavoriteBean favorite = (FavoriteBean) favoriteAdapter.getItem(position - 1);
		if (favorite.getTopic() != null) {
			Intent i = new Intent(this, TopicAndResultActivity.class);
			i.putExtra("topic_id", favorite.getTopic().getTopic_id());
			i.putExtra("group_id", favorite.getTopic().getSource_id());
			startActivity(i);
		}
	}

	@Override
	protected void onPause() {
		// TAG doubles as the tracked page name.
		PageTracker.getInstance().onPageEnd(TAG);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(TAG);
		super.onResume();
	}

}
