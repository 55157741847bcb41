/*
 * Shows a user's topics as two-line text rows built by Rows.text: first the topic text, then the
 * reply count followed by the formatted time.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.TopicBean;
import com.talrito.app.kid.util.DateFormatter;

/** 我的话题：内容，回复数与时间 */
public class TopicAdapter extends AdapterBase<TopicBean> {

	private final Activity activity;

	public TopicAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		TopicBean o = getItem(position);
		// Uses the title only when contents is null.
		v[0].setText(Rows.text(o.getContents() != null ? o.getContents() : o.getTitle()));
		// Each value comes from the camel-case getter, and the underscore getter is used only when
		// the first returns null.
		v[1].setText("回复 " + Rows.text(o.getReplyCount() != null ? o.getReplyCount() : o.getReply_count()) + "  " + DateFormatter.formatTime(o.getSendTime() != null ? o.getSendTime() : o.getPost_time()));
		return row;
	}
}
