/*
 * Lists one user's topics in a paged RefreshListView and opens the chosen topic. onCreate reads
 * the actor id, builds the views and adapter, shows a progress dialog, and asks ApiClient for
 * topics with a TopicListCallback built on this activity. The list's load-more control sends the
 * same request through the same callback. Tapping a row starts TopicAndResultActivity for that
 * topic.
 */
package com.talrito.app.kid.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.TopicAdapter;
import com.talrito.app.kid.beans.TopicBean;
import com.talrito.app.kid.circle.TopicAndResultActivity;
import com.talrito.app.kid.fittool.BaseActivity;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;

public class TopicListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = TopicListActivity.class.getSimpleName();
	TextView countText;
	RefreshListView listView;
	TopicAdapter topicAdapter;
	ProgressDialog progressDialog;
	private TopicListCallback topicCallback;

	private void initViews() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		countText = (TextView) findViewById(R.id.txtCount);
		listView = (RefreshListView) findViewById(R.id.listView);
		topicAdapter = new TopicAdapter(this);
		listView.setAdapter(topicAdapter);
		listView.setMoreClick(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.iask_root_loadmore:
			// Load-more repeats the request with the current pageIndex, pageOffset and pageSize
			// field values.
			ApiClient.getInstance().loadTopics(pageIndex, pageOffset, pageSize, postActorId, topicCallback);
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
		setContentView(R.layout.layout_topic);
		Intent intent = getIntent();
		// The id arrives as an int extra and is widened to long; a missing extra gives 0.
		postActorId = intent.getIntExtra("post_actor_id", 0);
		initViews();
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data));
		topicCallback = new TopicListCallback(this);
		ApiClient.getInstance().loadTopics(pageIndex, pageOffset, pageSize, postActorId, topicCallback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same one-row offset as the post list. The topic and source ids are passed with
		// their getter types instead of being converted to strings, and no post id is sent.
		TopicBean topic = (TopicBean) topicAdapter.getItem(position - 1);
		Intent intent = new Intent(this, TopicAndResultActivity.class);
		intent.putExtra("topic_id", topic.getTopic_id());
		intent.putExtra("group_id", topic.getSource_id());
		startActivity(intent);
	}
}
