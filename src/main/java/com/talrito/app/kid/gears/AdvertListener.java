/*
 * Handles the reply for the discovery page's top adverts. It stores the list on the activity and
 * binds it to the gallery through an adapter that reads activity.ads live. It then builds one dot
 * per advert and restarts the NEXT_AD timer. GallerySelectedListener recolors these dots by
 * position, so the dot count must match ads.size().
 */
package com.talrito.app.kid.gears;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.beans.AdvertBean;
import com.talrito.app.kid.beans.AdvertListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 发现页顶部广告的回复：放进广告画廊，每张一个小点，开始轮播 */
class AdvertListener implements ApiCallbackT<AdvertListBean> {

	private final FindOtherActivity activity;

	AdvertListener(FindOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(AdvertListBean object, boolean success, AbstractApiClientException exception) {
		// A failed call or a missing list leaves the previous adverts, dots and timer as they
		// were.
		if (!success || object == null || object.getDiscovery_top_ad() == null) {
			return;
		}
		// Kept on the activity because MessageHandler reads ads to pick the next position.
		activity.ads = object.getDiscovery_top_ad();
		final BitmapUtils images = new BitmapUtils(activity);
		activity.adGallery.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return activity.ads.size();
			}

			@Override
			public AdvertBean getItem(int position) {
				return activity.ads.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT));
				AdvertBean ad = getItem(position);
				// If filemeta, download_urls or big is missing, the load is skipped and the view
				// keeps whatever drawable it already had.
				if (ad.getFilemeta() != null && ad.getFilemeta().getDownload_urls() != null
						&& ad.getFilemeta().getDownload_urls().getBig() != null) {
					images.display(image, ad.getFilemeta().getDownload_urls().getBig().getUrl());
				}
				return image;
			}
		});
		// Old dots are cleared first, so a second reply does not add a second row.
		activity.actionContainer.removeAllViews();
		for (int i = 0; i < activity.ads.size(); i++) {
			View dot = new View(activity);
			dot.setBackgroundColor(i == 0 ? GallerySelectedListener.DOT_ON : GallerySelectedListener.DOT_OFF);
			// 8 dp in pixels, e.g. 16 px at density 2.0; the left margin is half of that.
			int size = (int) (8 * activity.getResources().getDisplayMetrics().density);
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			activity.actionContainer.addView(dot, lp);
		}
		// Removing pending NEXT_AD messages before posting keeps a single timer chain when the
		// reply arrives more than once.
		activity.handler.removeMessages(MessageHandler.NEXT_AD);
		activity.handler.sendEmptyMessageDelayed(MessageHandler.NEXT_AD, MessageHandler.DELAY);
	}
}
