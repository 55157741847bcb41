/*
 * Binds friend feed events into two-line rows. The first line is the actor's name followed by "
 * 有新动态"; the second is the creation time formatted by DateFormatter.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.FeedFriendsBean;
import com.talrito.app.kid.util.DateFormatter;

/** 好友动态：谁与时间 */
public class DynamicFeedAdapter extends AdapterBase<FeedFriendsBean> {

	private final Activity activity;

	public DynamicFeedAdapter(Activity activity, String pageTag) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		FeedFriendsBean o = getItem(position);
		// A null actor leaves just " 有新动态".
		v[0].setText((o.getActor() != null ? Rows.text(o.getActor().getDisplay_name()) : "") + " 有新动态");
		v[1].setText(DateFormatter.formatTime(o.getCreated_time()));
		return row;
	}
}
