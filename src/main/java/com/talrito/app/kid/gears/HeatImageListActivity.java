/*
 * Shows a three-column grid of hot topics from "topics/hot" and opens the tapped topic. loadData
 * sends the request and passes this activity to HeatImageCallback. initViews reads listBean to
 * fill a TopicImageAdapter built with the itemHeight that setupGrid computes. A tap looks up the
 * topic at the same position in listBean's topic list and starts TopicAndResultActivity with its
 * topic id and source id.
 */
package com.talrito.app.kid.gears;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.TopicImageAdapter;
import com.talrito.app.kid.beans.HeatImageListBean;
import com.talrito.app.kid.circle.TopicAndResultActivity;
import com.talrito.app.kid.models.TopicBean;
import com.talrito.app.kid.util.AppVersion;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import net.a.b.f.a_2;

import oauth.signpost.http.HttpParameters;

public class HeatImageListActivity extends AbsFragmentActivity {
	a_2 request;
	HeatImageListBean listBean;
	private int itemHeight;
	private TopicImageAdapter adapter;

	@Override
	protected void loadData() {
		showLoading(HeatImageListActivity.this);
		String path = AppConfig.API_BASE_URL + "topics/hot";
		HttpParameters params = new HttpParameters();
		// The parameters are empty, so no cursor or count is sent. Every load asks for the same
		// path, whatever the inherited cursor holds.
		request = RequestBuilder.getInstance().build(path, params);
		ApiClient.execute(request, new HeatImageCallback(HeatImageListActivity.this),
				HeatImageListBean.class);

	}

	@Override
	protected void setupTitle() {
		titleView.setText("");
		titleView.setText("热图榜");
	}

	@Override
	protected void setupGrid() {
		// For example, if dip2px(12) returns 36 and the screen is 1080 wide, width is 1044 and
		// columnWidth is 348. itemHeight is then (348 - 36) / 0.97 = 321.6, which truncates to
		// 321, so each cell is a little taller than it is wide.
		int width = AppVersion.getScreenWidth() - AppVersion.dip2px(12);
		columnWidth = width / 3;
		itemHeight = (int) ((columnWidth - AppVersion.dip2px(12)) / 0.97);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		lp.width = width;
		lp.rightMargin = AppVersion.dip2px(6);
		lp.leftMargin = AppVersion.dip2px(6);
		gridView.setLayoutParams(lp);
		gridView.setHorizontalSpacing(AppVersion.dip2px(6));
		gridView.setVerticalSpacing(AppVersion.dip2px(6));

		gridView.setColumnWidth(columnWidth);
		gridView.setCacheColorHint(getResources().getColor(R.color.touming));
		gridView.setNumColumns(3);
	}

	protected void initViews() {
		this.stopRefreshing();
		// Load-more is switched off once the next cursor reaches the total.
		if (listBean.getNext_cursor() == listBean.getTotal_number())
			this.refreshView.setEnablePullLoadMoreDataStatus(false);
		if (listBean.getTopics() != null && listBean.getTopics().size() > 0) {

			// The adapter is bound only on the first non-empty response. Every response replaces
			// its data and updates the cursor and total.
			if (adapter == null) {
				adapter = new TopicImageAdapter(context,
						bitmapUtils, itemHeight);
				gridView.setAdapter(adapter);
			}
			adapter.setData(listBean.getTopics());
			cursor = listBean.getNext_cursor();
			totalCount = listBean.getTotal_number();
			adapter.notifyDataSetChanged();
		} else {
			// When the topic list is empty, the toast depends on refreshing: "no more data" while
			// refreshing, "no data" otherwise.
			if (refreshing) {
				Toast.makeText(HeatImageListActivity.this, "没有更多数据！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(HeatImageListActivity.this, "没有数据哦！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight into listBean's topics because that list is the data given to
		// the adapter.
		TopicBean clickedbean = (TopicBean) listBean.getTopics().get(position);
		Intent i;
		i = new Intent(HeatImageListActivity.this, TopicAndResultActivity.class);
		i.putExtra("topic_id", clickedbean.getTopic_id());
		i.putExtra("group_id", clickedbean.getSource_id());
		startActivity(i);
	}
}
