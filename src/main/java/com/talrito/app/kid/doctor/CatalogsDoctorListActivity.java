/*
 * Shows a catalog's header (image and title) above a list of its topic items. initViews inflates
 * the header, adds it to the list and starts one signed request for the catalog, whose response
 * HeightInputWatcher handles. showTopics expects the catalog field to be set already. It keeps
 * only CatalogTopicItem entries, fills the header through bindCatalog and attaches the adapter.
 */
package com.talrito.app.kid.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrito.app.config.AppConfig;
import com.talrito.app.config.ApiConstants;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.CatalogAdapter;
import com.talrito.app.kid.beans.TopicSheetList;
import com.talrito.app.kid.common.DataCacheFactory;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.models.CatalogBean;
import com.talrito.app.kid.models.CatalogItemBean;
import com.talrito.app.kid.models.CatalogTopicItem;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.ArrayList;

import oauth.signpost.http.HttpParameters;

public class CatalogsDoctorListActivity extends BaseScreen{

	private RefreshListView catalogList;

	private AsyncImageView doctorHead;

	private TextView doctorName;

	private TextView doctorPosition;

	private TextView doctorAddress;

	private TextView doctorInfo;

	private View headView = null;

	private String catalogId = "";

	CatalogBean catalog;

	CatalogAdapter adapter;

	private String tag = "CatalogsDoctorListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("陈小北", 0, R.drawable.back_bg, new DeleteCancelListener(this),
				0, 0, null, R.drawable.title_bg,false);
		// Null when the extra is missing, and loadCatalog then puts "null" into the URL.
		catalogId = getIntent().getStringExtra("doctor_catalog_id");
		setContent(R.layout.catalogsdoctorlistactivity_xml);
		initViews();
	}

	public void initViews() {
		headView = LayoutInflater.from(mContext).inflate(
				R.layout.eventdetail_head, null);
		adapter = new CatalogAdapter(CatalogsDoctorListActivity.this);
		doctorHead = (AsyncImageView) headView
				.findViewById(R.id.doctor_head);
		doctorName = (TextView) headView
				.findViewById(R.id.doctor_name);
		doctorPosition = (TextView) headView
				.findViewById(R.id.doctor_position);
		doctorAddress = (TextView) headView
				.findViewById(R.id.doctor_adrr);
		doctorInfo = (TextView) headView
				.findViewById(R.id.doctor_info);
		// The header layout is shared with DoctorOnlineActivity; the info and address rows are
		// hidden for catalogs.
		doctorInfo.setVisibility(View.GONE);
		doctorAddress.setVisibility(View.GONE);
		
		catalogList = (RefreshListView) findViewById(R.id.ask_doctor_list);
		// The header is added here, before showTopics sets the adapter.
		catalogList.addHeaderView(headView);
		findViewById(R.id.ask_thedoctor).setOnClickListener(
				new AskClickListener(this));
		catalogList.setOnItemClickListener(new ToolDataCallback(this));
		loadCatalog();
	}

	private void loadCatalog() {
		showProgress("正在加载中,请稍等...");
		// Unlike the other screens, this builds a full URL from BASE_URL and sends a signed
		// request.
		String url = AppConfig.BASE_URL + ApiConstants.apiPrefix + "catalogs/" + this.catalogId;
		// The cast selects the HttpParameters overload of newSignedRequest, with null passed for
		// the parameters.
		ApiClient.execute(RequestBuilder.getInstance().newSignedRequest(url, (HttpParameters) null),
				new HeightInputWatcher(this),
				TopicSheetList.class);
	}

	public void bindCatalog(CatalogBean catalog2) {
		if (catalog2.getFile_meta() != null) {
			// Uses the big image, unlike the small one in the campaign header.
			String img_url = catalog2.getFile_meta().getDownload_urls().getBig()
					.getUrl();
			doctorHead.loadImage(this.tag, img_url,DataCacheFactory.getDataCache(this));
		}
		doctorName.setText(catalog2.getTitle());
		// Both the name and the position rows show the catalog title.
		doctorPosition.setText(catalog2.getTitle());
	}

	final void showTopics() {

		ArrayList<CatalogTopicItem> items = new ArrayList<CatalogTopicItem>();

		// catalog must be non-null here, or the loop throws on its first size check.
		for (int i = 0; i < catalog.getCatalogItems().size(); i++) {

			CatalogItemBean item = (CatalogItemBean) catalog.getCatalogItems()
					.get(i);
			// Non-topic items are skipped, so a catalog of 5 items with 3 topics yields a 3-row
			// list.
			if (item instanceof CatalogTopicItem) {
				items.add((CatalogTopicItem) item);
			}
		}

		adapter.setItems(items);
		bindCatalog(catalog);
		// setAdapter runs on every showTopics call, after the adapter's items have been replaced.
		catalogList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(this.tag);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		PageTracker.getInstance().onPageEnd(this.tag);
		super.onPause();
	}
}
