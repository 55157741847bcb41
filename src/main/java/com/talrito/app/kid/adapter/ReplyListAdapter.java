/*
 * Binds the user's replies into two-line rows: the reply message (empty when null), then the post
 * time through DateFormatter.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.TopicAndPostBean;
import com.talrito.app.kid.util.DateFormatter;

/** 我的回复：回复内容与时间 */
public class ReplyListAdapter extends AdapterBase<TopicAndPostBean> {

	private final Activity activity;

	public ReplyListAdapter(Activity activity, String pageTag) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		TopicAndPostBean o = getItem(position);
		v[0].setText(Rows.text(o.getMessage()));
		v[1].setText(DateFormatter.formatTime(o.getPost_time()));
		return row;
	}
}
