/*
 * Binds body measurements. The type selects a label and unit from parallel arrays; for example,
 * type 2 with value 12.5 gives "体重  12.5公斤". The record time, in seconds, is shown as yyyy-MM-dd.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.BodyTypeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 身高体重头围的记录：种类与数值，测量日期 */
public class HeightWeightAdapter extends AdapterBase<BodyTypeBean> {

	/**
	 * Index 0 holds empty strings and serves unknown types, which then show just the value.
	 */
	private static final String[] NAMES = { "", "身高", "体重", "头围" };
	private static final String[] UNITS = { "", "厘米", "公斤", "厘米" };

	private final Activity activity;

	public HeightWeightAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		BodyTypeBean b = getItem(position);
		// Types outside 1–3 map to 0, so the array lookups cannot go out of bounds.
		int t = b.getType() >= 1 && b.getType() <= 3 ? b.getType() : 0;
		v[0].setText(NAMES[t] + "  " + b.getValue() + UNITS[t]);
		v[1].setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date((long) b.getRecord_time() * 1000)));
		return row;
	}
}
