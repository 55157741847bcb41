/*
 * Adapts the page's own reminder list directly, without copying. Edits the page makes to that list
 * show after notifyDataSetChanged. The list must not be null, since getCount reads its size.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrito.app.kid.beans.FeedNotifyBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 喂养提醒：提醒的时间与开关；条目就是页面的提醒列表 */
public class NotifyListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<FeedNotifyBean> list;

	public NotifyListAdapter(Activity activity, List<FeedNotifyBean> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FeedNotifyBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		FeedNotifyBean n = getItem(position);
		// getTime is used directly as epoch milliseconds, unlike the second-based times the other
		// adapters multiply by 1000. It is shown as HH:mm in the default time zone.
		v[0].setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(n.getTime())));
		v[1].setText(n.isNotify() ? "提醒已开" : "提醒已关");
		return row;
	}
}
