/*
 * Shows each reply in a three-line row built by Rows.text. The lines are the poster name (with a
 * doctor-answer mark when is_answer is set), the message, and the post time formatted by
 * DateFormatter.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.DoctorAnswerBean;
import com.talrito.app.kid.util.DateFormatter;

/** 问题详情的回帖：发帖人（医生的回答标明），内容，时间 */
public class AnswerListAdapter extends AdapterBase<DoctorAnswerBean> {

	private final Activity activity;

	public AnswerListAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 3);
		TextView[] v = (TextView[]) row.getTag();
		DoctorAnswerBean a = getItem(position);
		// Prefers the nested actor's display name and falls back to the flat display-name field.
		// Rows.text turns a null result into "".
		String name = a.getPost_actor() != null ? a.getPost_actor().getDisplay_name() : a.getPost_actor_display_name();
		v[0].setText(Rows.text(name) + (a.isIs_answer() ? "（医生回答）" : ""));
		v[1].setText(Rows.text(a.getMessage()));
		v[2].setText(DateFormatter.formatTime(a.getPost_time()));
		return row;
	}
}
