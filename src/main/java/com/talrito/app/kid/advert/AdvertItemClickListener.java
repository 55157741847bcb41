/*
 * Opens the tapped advert's link in AdverltWebView, passing the URL under the INTENT_URL extra.
 */
package com.talrito.app.kid.advert;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrito.app.kid.beans.AdvertBean;

/** 活动的点击：在活动介绍网页打开它的链接 */
class AdvertItemClickListener implements AdapterView.OnItemClickListener {

	private final AdvertListActivity activity;

	AdvertItemClickListener(AdvertListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An item that is not an AdvertBean, or has no URL, is ignored and nothing starts.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof AdvertBean && ((AdvertBean) item).getUrl() != null) {
			Intent intent = new Intent(activity, AdverltWebView.class);
			intent.putExtra("INTENT_URL", ((AdvertBean) item).getUrl());
			activity.startActivity(intent);
		}
	}
}
