/*
 * Lists replies received by the signed-in user. onCreate sets the title bar and content, reads a
 * post actor id from the intent and creates the AccountPrefs session before calling initViews,
 * which wires the list and starts loadReplies. The request pairs the session's user id with the
 * intent value, and RepliesCallback receives a TopicAndPostListBean.
 */
package com.talrito.app.kid.messagebox;

import android.os.Bundle;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.ReplyListAdapter;
import com.talrito.app.kid.beans.TopicAndPostListBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.util.HashMap;
import java.util.Map;

public class MyReanswerListActivity extends BaseScreen {

	ReplyListAdapter replyAdapter;
	RefreshListView replyListView;
	private AccountPrefs userSession;
	private String postActorId;

	private String pageTag = "MyReanswerListActivity";

	public void initViews() {
		replyAdapter = new ReplyListAdapter(this, pageTag);

		replyListView = (RefreshListView) findViewById(R.id.reanswer_list);
		replyListView.setOnItemClickListener(new ReplyItemClickListener(this));

		loadReplies();
	}

	/**
	 * Requires userSession and postActorId to be set already, which onCreate does before
	 * initViews. The user id is sent as parent_post_actor_id, and the intent value is sent as
	 * post_actor_id.
	 */
	public void loadReplies() {
		showProgress("正在加载中,请稍等...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("parent_post_actor_id", userSession.getUserId());
		map.put("post_actor_id", postActorId);
		ApiClient.execute(RequestBuilder.getInstance().buildMapRequest("/api/v1/posts",
				map, ""), new RepliesCallback(this),
						TopicAndPostListBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("收到的回复", 0, R.drawable.reg_closebt, new BackClickListener(
				this), 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.myreanswerlistactivity_xml);
		// The intent extra named parent_post_actor_id is stored here and later sent under the
		// post_actor_id key.
		this.postActorId = this.getIntent().getStringExtra(
				"parent_post_actor_id");
		this.userSession = new AccountPrefs(this);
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
