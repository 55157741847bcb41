/*
 * Shows one catalog as a list: a header with the catalog's title, intro and image, then the
 * catalog's items in an adapter chosen by catalog type and tag. onCreate reads the catalog id from
 * the intent, starts the "catalogs/<id>" request with SheetResultCallback, then sets the layout
 * and looks up the views. bindSheet reads topicSheet and writes into the header and the list, so
 * initViews must have run and topicSheet must be set before it is called. Pull-to-refresh and
 * load-more are both switched off, which makes this a single, unpaged load.
 */
package com.talrito.app.kid.gears;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.CatalogClinicAdapter;
import com.talrito.app.kid.adapter.CatalogGroupAdapter;
import com.talrito.app.kid.beans.TopicSheetList;
import com.talrito.app.views.PullToRefreshView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.ArrayList;

import net.a.b.f.a_2;

import oauth.signpost.http.HttpParameters;

public class TopicsSheetListActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Holds the "catalog_id" string extra, which becomes the last path segment of the request.
	 */
	private String catalogId;

	private ImageView backButton;
	private View headerView;
	private PullToRefreshView refreshView;
	private ListView listView;
	private ImageView introImageView;
	private TextView introContentView;
	private TextView introTitleView;
	TextView titleView;

	private a_2 request;
	TopicSheetList topicSheet;

	private BitmapUtils bitmapUtils;

	private void readCatalogId() {
		catalogId = getIntent().getStringExtra("catalog_id");

	}

	private void loadData() {
		showLoading(this);
		String path = AppConfig.API_BASE_URL + "catalogs/" + catalogId;
		// Null parameters build the request with no query parameters.
		request = RequestBuilder.getInstance().build(path, (HttpParameters) null);
		ApiClient.execute(request, new SheetResultCallback(this),
				TopicSheetList.class);
	}

	final void bindSheet() {
		String introString = topicSheet.getCatalog().getIntro();

		introTitleView.setText(topicSheet.getCatalog().getTitle());
		// A null or empty intro is shown as empty text.
		if (introString == null || "".equals(introString))
			introString = "";
		introContentView.setText(introString);


		if (topicSheet.getCatalog().getFile_meta() != null
				&& !"".equals(topicSheet.getCatalog().getFile_meta())) {
			// Only the big download URL is used. If the file meta, its URLs or the big image is
			// missing, the placeholder drawable is shown instead.
			if (topicSheet.getCatalog().getFile_meta().getDownload_urls() != null
					&& topicSheet.getCatalog().getFile_meta().getDownload_urls()
							.getBig() != null) {
				// The loading and failure images are set on bitmapUtils before display, so the
				// header shows the placeholder while the image loads or if it fails.
				bitmapUtils.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.iask_main_middle_img);
				bitmapUtils.display(introImageView, topicSheet.getCatalog()
						.getFile_meta().getDownload_urls().getBig().getUrl());
			} else {
				introImageView.setImageResource(R.drawable.iask_main_middle_img);
			}

		} else {
			introImageView.setImageResource(R.drawable.iask_main_middle_img);
		}

		// The header is added before setAdapter because older ListView versions require that
		// order. Each call of bindSheet adds one more header.
		listView.addHeaderView(headerView);
		// Type 1 with tag "groups" gets the group adapter, and type 2 with tag "clinic" gets the
		// clinic adapter. Any other combination sets no adapter.
		if (topicSheet.getCatalog().getCatalog_type() == 1
				&& topicSheet.getCatalog().getTag().equals("groups")) {
			if (topicSheet.getCatalog() != null) {
				CatalogGroupAdapter adapter = new CatalogGroupAdapter(this, bitmapUtils);
				adapter.setData((ArrayList) topicSheet.getCatalog().getCatalogItems());
				listView.setAdapter(adapter);
			}
		} else if (topicSheet.getCatalog().getCatalog_type() == 2
				&& topicSheet.getCatalog().getTag().equals("clinic")) {
			if (topicSheet.getCatalog() != null) {

				CatalogClinicAdapter adapter = new CatalogClinicAdapter(this, bitmapUtils);
				// The clinic items are set only when they are non-null. Otherwise the adapter is
				// attached with no data.
				if (topicSheet.getCatalog().getCatalogItems() != null)
					adapter.setData((ArrayList) topicSheet.getCatalog().getCatalogItems());
				listView.setAdapter(adapter);
			}
		}
		// The click listener is attached whichever adapter case was taken.
		listView.setOnItemClickListener(new SheetItemClickListener(
				TopicsSheetListActivity.this));
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_left_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_topic_sheet_title);
		refreshView = (PullToRefreshView) findViewById(R.id.pullToResreshView);
		// Both pull directions and their listeners are switched off, because the whole catalog
		// arrives in one response.
		refreshView.setEnablePullTorefresh(false);
		refreshView.setEnablePullLoadMoreDataStatus(false);
		refreshView.setOnHeaderRefreshListener(null);
		refreshView.setOnFooterRefreshListener(null);
		listView = (ListView) findViewById(R.id.lv_topic_sheet_list);
		initHeaderView();
	}

	private void initHeaderView() {
		// The header is inflated with no parent, so it can be handed to addHeaderView in
		// bindSheet.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_topic_sheet_lv_head_view, null);
		introImageView = (ImageView) headerView
				.findViewById(R.id.iv_topic_sheet_intro_image);
		introContentView = (TextView) headerView
				.findViewById(R.id.tv_topic_sheet_intro_content);
		introTitleView = (TextView) headerView
				.findViewById(R.id.tv_topic_sheet_intro_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = new BitmapUtils(TopicsSheetListActivity.this);
		readCatalogId();
		// The request starts before setContentView and initViews. bindSheet needs the views that
		// initViews assigns, so those views must be in place by the time it runs.
		loadData();
		setContentView(R.layout.layout_topic_sheet_list_activity);
		initViews();
	}

}
