/*
 * Binds followed users into two-line rows: a name, then "等级" with the level.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.UserActorBean;

/** 关注的人：名字与等级 */
public class FriendAdapter extends AdapterBase<UserActorBean> {

	private final Activity activity;

	public FriendAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		UserActorBean o = getItem(position);
		// The nested friend actor's name is preferred over the bean's own display name.
		v[0].setText(Rows.text(o.getFriend_actor() != null ? o.getFriend_actor().getDisplay_name() : o.getDisplay_name()));
		v[1].setText("等级 " + o.getLevel());
		return row;
	}
}
