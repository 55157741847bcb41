/*
 * Shows notification groups with their unread counts, optionally limited to unread groups. shown()
 * rebuilds the visible list from items on every getCount and getItem call. Positions therefore
 * always refer to the filtered view, and getItemId returns those filtered positions.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.SystemMessageBean;

import java.util.ArrayList;
import java.util.List;

/** 通知：分组与未读数；showNewOnly 时只列未读的 */
public class MixedMessageAdapter extends AdapterBase<SystemMessageBean> {

	private final Activity activity;
	private boolean showNewOnly;

	public MixedMessageAdapter(Activity activity, boolean showNewOnly) {
		this.activity = activity;
		this.showNewOnly = showNewOnly;
	}

	/**
	 * Changing the flag does not refresh the list. Call notifyDataSetChanged afterwards.
	 */
	public void setShowNewOnly(boolean showNewOnly) {
		this.showNewOnly = showNewOnly;
	}

	private List<SystemMessageBean> shown() {
		if (!showNewOnly) {
			return items;
		}
		// The filter walks all items on each call, so its cost grows with the list length.
		List<SystemMessageBean> unread = new ArrayList<SystemMessageBean>();
		for (SystemMessageBean m : items) {
			if (!m.isIs_read()) {
				unread.add(m);
			}
		}
		return unread;
	}

	@Override
	public int getCount() {
		return shown().size();
	}

	@Override
	public SystemMessageBean getItem(int position) {
		return shown().get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		SystemMessageBean m = getItem(position);
		v[0].setText(Rows.text(m.getGroup()));
		// The text comes from unread_count, independent of the is_read flag used by the filter;
		// for example, 5 gives "5 条未读".
		v[1].setText(m.getUnread_count() > 0 ? m.getUnread_count() + " 条未读" : "已读");
		return row;
	}
}
