/*
 * Circle introduction screen that shows a group's name, description, member count and admin, plus
 * a grid of members, all fetched by group id. onCreate reads the group_id extra and inflates the
 * layout. initViews then finds the views and requests the members, and after that the group itself
 * is requested, so both requests can be pending at once. bindGroup and bindAdmin fill the views
 * from parsed beans, and the request callbacks are built with this screen.
 */
package com.talrito.app.kid.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.common.DataCacheFactory;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.views.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.client.http.request.ApiRequest;

/*
 * 功能描述：圈子介绍
 * */
public class CircleInfoActivity extends BaseScreen {
	private final String tag = "CircleInfoActivity";
	String groupId;
	MemberAdapter memberAdapter;
	private AsyncImageView headView;
	private TextView nameView;
	private TextView createTimeView;
	private TextView adminView;
	private TextView noticeView;
	private TextView memberCountView;

	MyGridView memberGrid;
	ArrayList<UserActorBean> members;

	/**
	 * Needs setContent to have run and groupId to be set first, because it looks up views and
	 * passes groupId to loadMembers.
	 */
	public void initViews() {
		memberAdapter = new MemberAdapter(this);
		headView = (AsyncImageView) this.findViewById(R.id.head);
		nameView = (TextView) this.findViewById(R.id.group_name);
		createTimeView = (TextView) this.findViewById(R.id.group_creat_time);
		adminView = (TextView) this.findViewById(R.id.group_admin);
		noticeView = (TextView) this.findViewById(R.id.group_notice);
		memberCountView = (TextView) this.findViewById(R.id.membernum);
		memberGrid = (MyGridView) this.findViewById(R.id.member_gridview);
		loadMembers(groupId);
		memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
	}

	public void bindGroup(Listinfobean b) {
		nameView.setText(b.getGroup_name());
		noticeView.setText(b.getDescription());
		// Wraps the count in parentheses, so 12 is shown as (12).
		memberCountView.setText("(" + b.getMember_count() + ")");
	}

	public void bindAdmin(UserActorBean b) {
		// A missing admin hides both the name and the avatar with INVISIBLE, so they keep their
		// space. An admin without avatar metadata still gets a name, but no image and no avatar
		// click handler.
		if (b == null) {
			adminView.setVisibility(View.INVISIBLE);
			headView.setVisibility(View.INVISIBLE);
		} else {
			if (b.getAvatar_file_meta() != null) {
				// Takes the small-size download URL and loads it through the shared image cache
				// under this screen's tag.
				String url = b.getAvatar_file_meta().getDownload_urls()
						.getSmal().getUrl();
				headView.loadImage(tag, url, DataCacheFactory.getImageCache(this));
				headView.setOnClickListener(new AdminAvatarClickListener(this,b));
			}
			adminView.setText(b.getDisplay_name());
		}
	}

	/**
	 * Sends a GET to /api/v1/groups/{id} with no parameters; the reply is parsed as Listinfobean,
	 * the type bindGroup takes, and goes to GroupInfoCallback.
	 */
	public void loadGroup(String group_id) {
		showProgress("正在加载请稍等...");
		String path = "/api/v1/groups/" + group_id;
		Map<String, String> params = new HashMap<String, String>();
		ApiRequest request = RequestBuilder.getInstance().get(path, params, null);
		ApiClient.execute(request, new GroupInfoCallback(this),
				Listinfobean.class);
	}

	public void loadMembers(String group_id) {
		showProgress("正在加载请稍等...");
		String path = "/api/v1/groups/members/" + group_id;
		Map<String, String> params = new HashMap<String, String>();
		// The member count is sent as the string "5", and the reply is parsed as Memberlistbean
		// for MemberListCallback.
		params.put("count", "5");
		ApiRequest request = RequestBuilder.getInstance().get(path, params, null);
		ApiClient.execute(request, new MemberListCallback(this),
				Memberlistbean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTopTitle("圈子介绍", 0, R.drawable.back_bg,
				new CircleInfoBackListener(this),// 后退
				0, 0,null,
				R.drawable.title_bg, false);
		// Read before initViews, which passes it to loadMembers. A missing extra makes both
		// request paths end in "null".
		groupId = getIntent().getStringExtra("group_id");
		setContent(R.layout.circleinfoactivity_xml);
		initViews();
		loadGroup(groupId);
	}

	@Override
	protected void onPause() {
		// Tracked under the fixed name CircleInfoActivity, pairing with onPageStart in onResume.
		PageTracker.getInstance().onPageEnd(tag);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(tag);
		super.onResume();
	}
}
