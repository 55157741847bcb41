/*
 * Binds conversations into two-line rows and attaches the page's click and long-click listeners to
 * each row. The row's own tag stays the TextView[] that Rows.text needs for reuse. The MessageBean
 * is stored as the tag of the first TextView instead.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.MessageBean;

import java.util.List;

/** 私信列表：对方、最后一条内容与新信数；行的 tag 为它的 MessageBean，点击与长按交给页面 */
public class MessageListAdapter extends AdapterBase<MessageBean> {

	private final Activity activity;
	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;

	public MessageListAdapter(Activity activity, String pageTag) {
		this.activity = activity;
	}

	/**
	 * Applies to rows bound afterwards. Call notifyDataSetChanged so that rows already visible
	 * pick it up.
	 */
	public void setItemClickListener(View.OnClickListener l) {
		itemClickListener = l;
	}

	public void setItemLongClickListener(View.OnLongClickListener l) {
		itemLongClickListener = l;
	}

	public void setMessages(List<MessageBean> messages) {
		setData(messages);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		MessageBean m = getItem(position);
		String who = m.getTarget_actor() != null ? Rows.text(m.getTarget_actor().getDisplay_name()) : "";
		// For example, 2 new messages from "A" show "A（2）". A count of zero or less shows just the
		// name.
		v[0].setText(m.getNew_message_count() > 0 ? who + "（" + m.getNew_message_count() + "）" : who);
		v[1].setText(m.getLast_message() != null ? Rows.text(m.getLast_message().getContent()) : "");
		// Listeners receive the row view, so they reach the bean through ((TextView[])
		// row.getTag())[0].getTag().
		v[0].setTag(m);
		// Assigned on every bind, so a null listener also clears one left on a recycled row.
		row.setOnClickListener(itemClickListener);
		row.setOnLongClickListener(itemLongClickListener);
		return row;
	}
}
