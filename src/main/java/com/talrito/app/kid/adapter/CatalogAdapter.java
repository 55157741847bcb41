/*
 * Binds a mixed list. CatalogBean items get an image-over-title cell from Rows.cell, and every
 * other item is treated as a topic and gets a two-line text row. Because no separate view types
 * are declared, a recycled view may be of the other kind. Rows.cell and Rows.text check the view's
 * tag and build a fresh view in that case.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.models.CatalogBean;
import com.talrito.app.kid.models.CatalogTopicItem;

/**
 * 目录：医生目录页的问题列表（CatalogTopicItem：问题标题与医生回答），
 * 或辣妈聊育儿的目录格子（CatalogBean：封面与标题，用 BitmapUtils 载图）。
 */
public class CatalogAdapter extends AdapterBase<Object> {

	private final Context context;
	private final BitmapUtils bitmapUtils;
	private final int itemHeight;

	public CatalogAdapter(Activity activity) {
		// With no BitmapUtils and a height of 0, cells use the 100dp default image height and no
		// image is loaded.
		this(activity, null, 0);
	}

	public CatalogAdapter(Context context, BitmapUtils bitmapUtils, int itemHeight) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.itemHeight = itemHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object o = getItem(position);
		if (o instanceof CatalogBean) {
			View cell = Rows.cell(context, convertView, itemHeight);
			Rows.Cell c = (Rows.Cell) cell.getTag();
			CatalogBean b = (CatalogBean) o;
			c.title.setText(Rows.text(b.getTitle()));
			String url = Rows.imageUrl(b.getFile_meta());
			// The image is set only when a URL and a loader both exist. A recycled cell otherwise
			// keeps whatever image it showed before.
			if (url != null && bitmapUtils != null) {
				bitmapUtils.display(c.image, url);
			}
			return cell;
		}
		// Every item that is not a CatalogBean is cast to CatalogTopicItem, so items must be one
		// of these two types.
		View row = Rows.text(context, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		CatalogTopicItem item = (CatalogTopicItem) o;
		v[0].setText(item.getItem() != null ? Rows.text(item.getItem().getTitle()) : "");
		v[1].setText(item.getAnswer() != null ? Rows.text(item.getAnswer().getMessage()) : "");
		return row;
	}
}
