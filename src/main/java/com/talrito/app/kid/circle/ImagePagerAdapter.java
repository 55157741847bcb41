/*
 * Pages through LookImageActivity's images list. Each page gets a fresh fit-center ImageView that
 * loads the big download URL through the activity's bitmapUtils and closes the viewer when tapped.
 */
package com.talrito.app.kid.circle;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.talrito.app.kid.models.FileMetas;

/** 看大图：每页一张图（大图地址） */
class ImagePagerAdapter extends PagerAdapter {

	private final LookImageActivity activity;

	ImagePagerAdapter(LookImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null images list gives zero pages instead of failing.
		return activity.images == null ? 0 : activity.images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new ImageClickListener(activity));
		FileMetas meta = activity.images.get(position);
		// If there is no big URL, the page stays a blank image.
		if (meta.getDownload_urls() != null && meta.getDownload_urls().getBig() != null) {
			activity.bitmapUtils.display(image, meta.getDownload_urls().getBig().getUrl());
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
