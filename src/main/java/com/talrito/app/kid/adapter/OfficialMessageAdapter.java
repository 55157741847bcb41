/*
 * Binds system messages into two-line rows: the content, which becomes empty text when null, and
 * the creation time formatted by DateFormatter.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.OfficialMessageBean;
import com.talrito.app.kid.util.DateFormatter;

/** 系统消息：内容与时间 */
public class OfficialMessageAdapter extends AdapterBase<OfficialMessageBean> {

	private final Activity activity;

	public OfficialMessageAdapter(Activity activity, String pageTag) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		OfficialMessageBean o = getItem(position);
		v[0].setText(Rows.text(o.getContent()));
		v[1].setText(DateFormatter.formatTime(o.getCreated_time()));
		return row;
	}
}
