/*
 * Binds each day's diary entries to a row with the date and the entry count.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.DiaryListBeanDay;

/** 天使日记：一行一天，日期与当天的日记数 */
public class DiaryAdapter extends AdapterBase<DiaryListBeanDay> {

	private final Activity activity;

	public DiaryAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		DiaryListBeanDay o = getItem(position);
		v[0].setText(Rows.text(o.getDate()));
		// A null list counts as 0, giving "0张".
		v[1].setText((o.getList() == null ? 0 : o.getList().size()) + "张");
		return row;
	}
}
