/*
 * Binds questions into three-line rows. The second line is assembled in a StringBuilder; for
 * example, with showAsker on and an anonymous question it reads "匿名  回答 3  浏览 120".
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.AskDoctorBean;

/**
 * 问医生的问题列表：标题，回答数、浏览数与时间，医生的回答（有时）。
 * showAsker 为真时第二行带上提问人（匿名的显示“匿名”）。
 */
public class BreastMilkDialog extends AdapterBase<AskDoctorBean> {

	private final Activity activity;
	private final boolean showAsker;

	public BreastMilkDialog(Activity activity, boolean showAsker) {
		this.activity = activity;
		this.showAsker = showAsker;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 3);
		TextView[] v = (TextView[]) row.getTag();
		AskDoctorBean q = getItem(position);
		v[0].setText(Rows.text(q.getTitle()));
		StringBuilder info = new StringBuilder();
		if (showAsker) {
			// Only is_anonymous equal to 1 hides the name. Any other value shows the poster's
			// display name.
			info.append(q.getIs_anonymous() == 1 ? "匿名" : Rows.text(q.getPost_actor_display_name())).append("  ");
		}
		info.append("回答 ").append(q.getReply_count()).append("  浏览 ").append(q.getView_count());
		v[1].setText(info);
		// Visibility is set in both branches because rows are recycled. Otherwise a row that last
		// showed an answer would keep its text, and one hidden earlier would stay hidden.
		if (q.getAnswer() != null && q.getAnswer().getMessage() != null) {
			v[2].setText("医生：" + q.getAnswer().getMessage());
			v[2].setVisibility(View.VISIBLE);
		} else {
			v[2].setVisibility(View.GONE);
		}
		return row;
	}
}
