/*
 * Opens a tapped advert's URL in AdverltWebView, passing it as the INTENT_URL extra.
 */
package com.talrito.app.kid.gears;

import android.view.View;
import android.widget.AdapterView;

import com.talrito.app.kid.beans.AdvertBean;

/** 点广告：在活动介绍网页打开它的链接 */
class GalleryClickListener implements AdapterView.OnItemClickListener {

	private final FindOtherActivity activity;

	GalleryClickListener(FindOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// The item comes from the gallery adapter; anything that is not an AdvertBean, or an
		// advert with no URL, is ignored.
		if (item instanceof AdvertBean && ((AdvertBean) item).getUrl() != null) {
			android.content.Intent intent = new android.content.Intent(activity, com.talrito.app.kid.advert.AdverltWebView.class);
			intent.putExtra("INTENT_URL", ((AdvertBean) item).getUrl());
			activity.startActivity(intent);
		}
	}
}
