/*
 * Binds private messages into two-line rows: "sender：content", then the creation time formatted by
 * DateFormatter.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.PmBean;
import com.talrito.app.kid.util.DateFormatter;

/** 私信对话：发信人与内容 */
public class ChatMessageAdapter extends AdapterBase<PmBean> {

	private final Activity activity;

	public ChatMessageAdapter(Activity activity, String pageTag) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		PmBean o = getItem(position);
		// When the sender object is null, the line begins with just "：" followed by the content.
		v[0].setText((o.getFrom_actor() != null ? Rows.text(o.getFrom_actor().getDisplay_name()) : "") + "：" + Rows.text(o.getContent()));
		v[1].setText(DateFormatter.formatTime(o.getCreated_time()));
		return row;
	}
}
