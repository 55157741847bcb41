/*
 * Feeds the gallery a fixed 1000 positions that cycle through its ImageViews. Each source drawable
 * is copied into a recycled ImageView.
 */
package com.talrito.app.kid.ecmobile.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** 轮播图：1000 个位置循环显示各张图（位置对图片数取模） */
class GalleryAdapter extends BaseAdapter {

	private final FlowGallery gallery;

	GalleryAdapter(FlowGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public int getCount() {
		// An empty source list reports 0 positions, so the modulo calls below never divide by
		// zero.
		return gallery.imageViews.isEmpty() ? 0 : 1000;
	}

	@Override
	public Object getItem(int position) {
		return gallery.imageViews.get(position % gallery.imageViews.size());
	}

	@Override
	public long getItemId(int position) {
		return position % gallery.imageViews.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions map to images by remainder: with 3 images, position 7 shows image 1. The
		// drawable is shared with the source view, not copied.
		ImageView source = gallery.imageViews.get(position % gallery.imageViews.size());
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		image.setImageDrawable(source.getDrawable());
		return image;
	}
}
