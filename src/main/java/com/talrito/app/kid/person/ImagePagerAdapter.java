/*
 * Supplies one ImageView page for each diary in LookAngleImageActivity. It reads the activity's
 * diaries list and loads the first file's original image through the activity's bitmapUtils.
 */
package com.talrito.app.kid.person;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.talrito.app.kid.beans.DiaryBean;
import com.talrito.app.kid.models.FileMetas;

/** 看日记大图：每页一篇日记的原图 */
class ImagePagerAdapter extends PagerAdapter {

	private final LookAngleImageActivity activity;

	ImagePagerAdapter(LookAngleImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null diaries list counts as zero pages.
		return activity.diaries == null ? 0 : activity.diaries.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		DiaryBean diary = activity.diaries.get(position);
		// Only the first file meta is used. A diary with no files or no origin url gets an empty
		// ImageView page.
		if (diary.getFile_metas() != null && !diary.getFile_metas().isEmpty()) {
			FileMetas meta = (FileMetas) diary.getFile_metas().get(0);
			if (meta.getDownload_urls() != null && meta.getDownload_urls().getOrigin() != null) {
				activity.bitmapUtils.display(image, meta.getDownload_urls().getOrigin().getUrl());
			}
		}
		// The ImageView itself is returned as the page key, and isViewFromObject matches it by
		// identity.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every page rebuild on notifyDataSetChanged, so after a delete the
		// remaining diaries move into the right positions.
		return POSITION_NONE;
	}
}
