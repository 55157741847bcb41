/*
 * Adapter for a strip of plain string tags, each shown as a centered TextView, with one position
 * drawn in a highlight color.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 问医生页的标签条：一个个标签，选中的一个高亮 */
public class DiaperDialog extends AdapterBase<String> {

	private final Activity activity;
	/**
	 * Starts at the first tag. setSelected redraws all rows so the previous highlight is cleared.
	 */
	private int selected = 0;

	public DiaperDialog(Activity activity) {
		this.activity = activity;
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses only a TextView convert view. Padding is 10dp horizontally and half of that
		// vertically.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		int pad = Rows.dp(activity, 10);
		tv.setPadding(pad, pad / 2, pad, pad / 2);
		tv.setGravity(Gravity.CENTER);
		tv.setText(getItem(position));
		// The color is set on every bind, since a recycled view keeps its last color.
		tv.setTextColor(position == selected ? Color.rgb(0xFF, 0x66, 0x00) : Color.rgb(0x66, 0x66, 0x66));
		return tv;
	}
}
