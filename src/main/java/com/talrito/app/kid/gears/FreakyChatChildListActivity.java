/*
 * Shows a two-column grid of catalogs fetched from the "catalogs" endpoint with tag "groups", and
 * sends taps either to a sheet list or straight to one topic. loadData shows the loading indicator
 * and sends a paged request built from the inherited cursor and pageSize. initViews then reads
 * listBean, fills the CatalogAdapter, and advances cursor and totalCount for the next page.
 * setupGrid computes itemHeight, and the adapter takes that value when it is first built.
 * onItemClick looks up the tapped position in the same catalog list that the adapter shows.
 */
package com.talrito.app.kid.gears;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.CatalogAdapter;
import com.talrito.app.kid.beans.FreakyChatChildListBean;
import com.talrito.app.kid.circle.TopicAndResultActivity;
import com.talrito.app.kid.models.CatalogBean;
import com.talrito.app.kid.models.CatalogTopicItem;
import com.talrito.app.kid.models.TopicBean;
import com.talrito.app.kid.util.AppVersion;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import net.a.b.f.a_2;

import oauth.signpost.http.HttpParameters;

public class FreakyChatChildListActivity extends AbsFragmentActivity {
	a_2 request;
	FreakyChatChildListBean listBean;
	private int itemHeight;
	private CatalogAdapter adapter;

	@Override
	protected void loadData() {
		showLoading(FreakyChatChildListActivity.this);
		String path = AppConfig.API_BASE_URL + "catalogs";
		HttpParameters params = new HttpParameters();
		// The cursor and page size are sent as strings. The cursor is the position that the
		// previous response's next_cursor left behind.
		params.put("cursor", cursor + "");
		params.put("count", pageSize + "");
		params.put("tag", "groups");
		request = RequestBuilder.getInstance().build(path, params);
		ApiClient.execute(request, new DeleteCancelListener(
				FreakyChatChildListActivity.this),
				FreakyChatChildListBean.class);

	}

	@Override
	protected void setupTitle() {
		titleView.setText("");
		titleView.setText("辣妈聊育儿");
	}

	@Override
	protected void setupGrid() {
		// For example, if dip2px(12) returns 36 and the screen is 1080 wide, width is 1044 and
		// columnWidth is 522. itemHeight is then (522 - 36) / 2.80 = 173.57, which the cast
		// truncates to 173.
		int width = AppVersion.getScreenWidth() - AppVersion.dip2px(12);
		columnWidth = width / 2;
		itemHeight = (int) ((columnWidth - AppVersion.dip2px(12)) / 2.80);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		// The 6 left and 6 right margins add up to the 12 subtracted from the screen width above.
		lp.width = width;
		lp.rightMargin = AppVersion.dip2px(6);
		lp.leftMargin = AppVersion.dip2px(6);
		gridView.setLayoutParams(lp);
		gridView.setHorizontalSpacing(AppVersion.dip2px(6));
		gridView.setVerticalSpacing(AppVersion.dip2px(6));

		gridView.setColumnWidth(columnWidth);
		gridView.setCacheColorHint(getResources().getColor(R.color.touming));
		gridView.setNumColumns(2);
	}

	protected void initViews() {
		this.stopRefreshing();
		// When the next cursor equals the total, there are no pages left, so pull-to-load-more is
		// turned off. Nothing in this class turns it back on.
		if (listBean.getNext_cursor() == listBean.getTotal_number())
			this.refreshView.setEnablePullLoadMoreDataStatus(false);
		if (listBean.getCatalogs() != null && listBean.getCatalogs().size() > 0) {

			// The adapter is created once and reused, so the itemHeight it was built with stays
			// fixed for the life of the screen.
			if (adapter == null) {
				adapter = new CatalogAdapter(context,
						bitmapUtils, itemHeight);
			}
			adapter.setData(listBean.getCatalogs());
			gridView.setAdapter(adapter);
			// Cursor and total are updated only on a non-empty response, so an empty page leaves
			// the next request at the same position.
			cursor = listBean.getNext_cursor();
			totalCount = listBean.getTotal_number();
			adapter.notifyDataSetChanged();

		} else {
			// An empty response shows the "no more data" toast while refreshing is set, and the
			// "no data" toast otherwise.
			if (refreshing) {
				Toast.makeText(FreakyChatChildListActivity.this, "没有更多数据！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(FreakyChatChildListActivity.this, "没有数据哦！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CatalogBean clickedbean = (CatalogBean) listBean.getCatalogs().get(position);
		// Only catalogs of type 1 react to a tap. A tap on any other type does nothing.
		if (clickedbean.getCatalog_type() == 1) {
			Intent i;
			// A catalog with more than one item opens the sheet list. Its id is passed as a string
			// under "catalog_id", which TopicsSheetListActivity reads back.
			if (clickedbean.getItems().size() > 1) {
				i = new Intent(FreakyChatChildListActivity.this,
						TopicsSheetListActivity.class);
				i.putExtra("catalog_id",
						clickedbean.getCatalog_id() + "");
			} else {
				// With one item or none, the first catalog item's topic opens directly. The method
				// returns without navigating if there are no catalog items or the item has no
				// topic.
				if (clickedbean.getCatalogItems()==null||clickedbean.getCatalogItems().size()==0||"[]".equals(clickedbean.getCatalogItems()))
					return;
				TopicBean b = ((CatalogTopicItem) clickedbean.getCatalogItems().get(0)).getItem();
				if(b == null)
					return;
				i = new Intent(FreakyChatChildListActivity.this,
						TopicAndResultActivity.class);
				i.putExtra("topic_id", b.getTopic_id());
				i.putExtra("group_id", b.getSource_id());
			}
			startActivity(i);
		}
	}
}
