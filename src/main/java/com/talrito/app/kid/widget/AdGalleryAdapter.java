/*
 * Feeds MyAdGallery's image views to the gallery as an effectively endless strip: it reports a
 * huge count and maps every position back to an image with modulo.
 */
package com.talrito.app.kid.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * MyAdGallery 的循环适配器：位置很多，按图片张数取模，左右都能一直翻。
 */
class AdGalleryAdapter extends BaseAdapter {
	private final MyAdGallery gallery;

	AdGalleryAdapter(MyAdGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public int getCount() {
		// With two or more images the count is Integer.MAX_VALUE / 2, so scrolling rarely reaches
		// either end; with one image or none it is the real size, so the gallery does not loop.
		return gallery.imageViews.size() > 1 ? Integer.MAX_VALUE / 2 : gallery.imageViews.size();
	}

	@Override
	public Object getItem(int position) {
		return gallery.imageViews.get(position % gallery.imageViews.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 7 with 3 images shows image 1; the same view object serves many positions.
		View v = gallery.imageViews.get(position % gallery.imageViews.size());
		// Detaches the view from any other parent first, since a view can have only one parent.
		if (v.getParent() instanceof ViewGroup && v.getParent() != parent)
			((ViewGroup) v.getParent()).removeView(v);
		return v;
	}
}
