/*
 * Lists one user's replies in a paged RefreshListView and opens the chosen reply's topic. onCreate
 * reads the actor id, builds the views and adapter, shows a progress dialog, and asks ApiClient
 * for posts with a PostListCallback built on this activity. The list's load-more control sends the
 * same request through the same callback. Tapping a row starts TopicAndResultActivity for that
 * post.
 */
package com.talrito.app.kid.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.PostAdapter;
import com.talrito.app.kid.beans.TopicAndPostBean;
import com.talrito.app.kid.circle.TopicAndResultActivity;
import com.talrito.app.kid.fittool.BaseActivity;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;

public class PostListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = PostListActivity.class.getSimpleName();
	TextView countText;
	RefreshListView listView;
	PostAdapter postAdapter;
	ProgressDialog progressDialog;
	private PostListCallback postCallback;

	private void initViews() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		countText = (TextView) findViewById(R.id.txtCount);
		listView = (RefreshListView) findViewById(R.id.listView);
		postAdapter = new PostAdapter(this);
		listView.setAdapter(postAdapter);
		listView.setMoreClick(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		// Load-more repeats the request with the current pageIndex, pageOffset and pageSize field
		// values.
		case R.id.iask_root_loadmore:
			ApiClient.getInstance().loadPosts(pageIndex, pageOffset, pageSize, postActorId, postCallback);
			break;
		}
	}

	private long postActorId;

	/**
	 * Page parameters sent with every request, asking for 50 items per page.
	 */
	private int pageIndex = 0;
	int pageOffset = 0;
	private int pageSize = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_post);
		Intent intent = getIntent();
		// The id arrives as an int extra and is widened to long; a missing extra gives 0.
		postActorId = intent.getIntExtra("post_actor_id", 0);
		initViews();
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data));
		postCallback = new PostListCallback(this);

		ApiClient.getInstance().loadPosts(pageIndex, pageOffset, pageSize, postActorId, postCallback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one, so row 1 maps to adapter item 0 and row 0 is not an adapter
		// item. The topic, group and post ids are all passed as strings.
		TopicAndPostBean tpBean = (TopicAndPostBean) postAdapter.getItem(position - 1);
		Intent intent = new Intent(this, TopicAndResultActivity.class);
		intent.putExtra("topic_id", String.valueOf(tpBean.getTopic_id()));
		intent.putExtra("group_id", String.valueOf(tpBean.getSource_id()));
		intent.putExtra("post_id", String.valueOf(tpBean.getPost_id()));
		startActivity(intent);
	}

}
