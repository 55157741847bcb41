/*
 * Fills the hot-image grid: each cell shows a topic's title and only the first of its image
 * metadata entries, loaded through the shared BitmapUtils at the fixed item height.
 */
package com.talrito.app.kid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.models.TopicBean;

/** 热图榜的格子：话题的第一张图与标题 */
public class TopicImageAdapter extends AdapterBase<TopicBean> {

	private final Context context;
	private final BitmapUtils bitmapUtils;
	private final int itemHeight;

	public TopicImageAdapter(Context context, BitmapUtils bitmapUtils, int itemHeight) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.itemHeight = itemHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = Rows.cell(context, convertView, itemHeight);
		Rows.Cell c = (Rows.Cell) cell.getTag();
		TopicBean o = getItem(position);
		c.title.setText(Rows.text(o.getTitle()));
		// A null or empty metadata list gives no URL, so the list is never indexed and the cell is
		// cleared instead.
		String url = o.getFile_metas() != null && !o.getFile_metas().isEmpty() ? Rows.imageUrl(o.getFile_metas().get(0)) : null;
		if (url != null) {
			bitmapUtils.display(c.image, url);
		} else {
			// Reset so a recycled cell does not keep the previous topic's picture.
			c.image.setImageDrawable(null);
		}
		return cell;
	}
}
