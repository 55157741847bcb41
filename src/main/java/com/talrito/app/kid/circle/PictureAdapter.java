/*
 * Feeds CircleTopicActivity's picture grid. setItems keeps only topics with file metas; each cell
 * is a 100dp center-cropped ImageView showing the first file's middle image through the activity's
 * middleBitmapUtils.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.talrito.app.kid.beans.TopicBean;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.kid.util.AppVersion;
import java.util.ArrayList;
import java.util.List;

/** 图片排序的格子：每个话题显示它的第一张图 */
class PictureAdapter extends BaseAdapter {

	private final CircleTopicActivity activity;
	/**
	 * The adapter owns this list, and setItems fills it, so the count covers only topics with
	 * pictures, not the whole list passed in.
	 */
	private final List<TopicBean> topics = new ArrayList<TopicBean>();

	PictureAdapter(CircleTopicActivity activity) {
		this.activity = activity;
	}

	void setItems(List<TopicBean> list) {
		topics.clear();
		for (TopicBean t : list) {
			if (t.getFile_metas() != null && !t.getFile_metas().isEmpty()) {
				topics.add(t);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public TopicBean getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		// A cell is built only when no recycled view is given; recycled cells already have their
		// size and scale type.
		if (image == null) {
			image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AppVersion.dpToPx(100)));
		}
		// get(0) cannot fail, because setItems drops topics with null or empty file metas.
		FileMetas meta = getItem(position).getFile_metas().get(0);
		if (meta.getDownload_urls() != null && meta.getDownload_urls().getMiddle() != null) {
			activity.middleBitmapUtils.display(image, meta.getDownload_urls().getMiddle().getUrl());
		}
		return image;
	}
}
