/*
 * Binds group topic items into two-line rows. The first line is the title. The second is the reply
 * count, two spaces and the post time from DateFormatter, for example "回复 12  " followed by the
 * formatted time.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.models.CatalogTopicItem;
import com.talrito.app.kid.util.DateFormatter;

/** 话题单（圈子话题）的列表：话题标题，回复数与时间 */
public class CatalogGroupAdapter extends AdapterBase<Object> {

	private final Activity activity;
	private final BitmapUtils bitmapUtils;

	public CatalogGroupAdapter(Activity activity, BitmapUtils bitmapUtils) {
		this.activity = activity;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		Object o = getItem(position);
		// Items of another type, or topics without an inner item, get both lines cleared, so no
		// stale text from a recycled row survives.
		if (o instanceof CatalogTopicItem && ((CatalogTopicItem) o).getItem() != null) {
			CatalogTopicItem item = (CatalogTopicItem) o;
			v[0].setText(Rows.text(item.getItem().getTitle()));
			v[1].setText("回复 " + Rows.text(item.getItem().getReply_count()) + "  " + DateFormatter.formatTime(item.getItem().getPost_time()));
		} else {
			v[0].setText("");
			v[1].setText("");
		}
		return row;
	}
}
