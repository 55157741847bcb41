/*
 * Binds favorites into two-line rows: the favorited item's text, then its verb key.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.FavoriteBean;

/** 我的收藏：收藏的话题或圈子 */
public class FavoriteAdapter extends AdapterBase<FavoriteBean> {

	private final Activity activity;

	public FavoriteAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		FavoriteBean o = getItem(position);
		// A topic takes precedence over a group. For a topic, its contents are shown, falling back
		// to its title. With neither a topic nor a group, the line is empty.
		v[0].setText(o.getTopic() != null ? Rows.text(o.getTopic().getContents() != null ? o.getTopic().getContents() : o.getTopic().getTitle()) : o.getGroup() != null ? Rows.text(o.getGroup().getGroup_name()) : "");
		v[1].setText(Rows.text(o.getVerb_key()));
		return row;
	}
}
