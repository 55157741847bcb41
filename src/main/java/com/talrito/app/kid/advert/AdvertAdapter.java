/*
 * Backs the activity list with an in-memory list of AdvertBean that other classes in the package
 * fill directly through the items field. getView builds a vertical row the first time, with an
 * image above a title, and reuses it afterwards. It reaches both children by index, then loads the
 * big image through the activity's bitmapUtils.
 */
package com.talrito.app.kid.advert;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.kid.beans.AdvertBean;

import java.util.ArrayList;
import java.util.List;

/** 活动列表：活动的图与标题 */
class AdvertAdapter extends BaseAdapter {

	private final AdvertListActivity activity;
	/**
	 * Package-visible and mutable; after changing it, notifyDataSetChanged must be called for the
	 * list to redraw.
	 */
	final List<AdvertBean> items = new ArrayList<AdvertBean>();

	AdvertAdapter(AdvertListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AdvertBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if (convertView == null) {
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.VERTICAL);
			// Ten density-independent pixels; e.g. density 2.0 gives 20 px padding and an image
			// 280 px tall.
			int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 14));
			TextView title = new TextView(activity);
			title.setTextSize(16);
			row.addView(title);
		} else {
			row = (LinearLayout) convertView;
		}
		AdvertBean ad = getItem(position);
		((TextView) row.getChildAt(1)).setText(ad.getTitle());
		ImageView image = (ImageView) row.getChildAt(0);
		// Cleared first so a recycled row shows no stale picture when this advert has no big image
		// URL.
		image.setImageDrawable(null);
		if (ad.getFilemeta() != null && ad.getFilemeta().getDownload_urls() != null
				&& ad.getFilemeta().getDownload_urls().getBig() != null) {
			activity.bitmapUtils.display(image, ad.getFilemeta().getDownload_urls().getBig().getUrl());
		}
		return row;
	}
}
