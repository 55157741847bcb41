/*
 * Binds topic items into two-line rows. The first line is the title. The second is the doctor's
 * answer prefixed with "医生：" or, when there is no answer, the reply count, such as "回复 4".
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.models.CatalogTopicItem;

/** 话题单（问医生）的列表：问题标题，医生的回答 */
public class CatalogClinicAdapter extends AdapterBase<Object> {

	private final Activity activity;
	private final BitmapUtils bitmapUtils;

	public CatalogClinicAdapter(Activity activity, BitmapUtils bitmapUtils) {
		this.activity = activity;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		Object o = getItem(position);
		// Items of another type, or topics with a null inner item, get a blank row instead of
		// throwing. Both lines are cleared so text from a recycled row does not remain.
		if (o instanceof CatalogTopicItem && ((CatalogTopicItem) o).getItem() != null) {
			CatalogTopicItem item = (CatalogTopicItem) o;
			v[0].setText(Rows.text(item.getItem().getTitle()));
			v[1].setText(item.getAnswer() != null ? "医生：" + Rows.text(item.getAnswer().getMessage()) : "回复 " + Rows.text(item.getItem().getReply_count()));
		} else {
			v[0].setText("");
			v[1].setText("");
		}
		return row;
	}
}
