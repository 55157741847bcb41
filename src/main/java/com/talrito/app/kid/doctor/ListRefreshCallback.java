/*
 * Adapter for the expert list that reads the activity's doctors list directly, so DoctorsCallback
 * calls notifyDataSetChanged after changing it. Each row is a horizontal LinearLayout with the
 * avatar as child 0 and a text view as child 1. getView relies on that order for both new and
 * recycled rows.
 */
package com.talrito.app.kid.doctor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.kid.beans.UserActorBean;

/** 专家列表：头像、名字、职称与科室；条目为页面的 doctors */
class ListRefreshCallback extends BaseAdapter {

	private final DoctorListAcivity activity;

	ListRefreshCallback(DoctorListAcivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The size is read from the shared list on every call, so it matches what the activity
		// currently holds.
		return activity.doctors.size();
	}

	@Override
	public UserActorBean getItem(int position) {
		return activity.doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if (convertView == null) {
			row = new LinearLayout(activity);
			// 10dp in pixels: density 1.5 gives 15px padding and a 75px square avatar.
			int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			row.addView(new ImageView(activity), new LinearLayout.LayoutParams(pad * 5, pad * 5));
			TextView text = new TextView(activity);
			text.setPadding(pad, 0, 0, 0);
			row.addView(text);
		} else {
			row = (LinearLayout) convertView;
		}
		UserActorBean d = getItem(position);
		// The text is the name, followed by title and department on a second line when a profile
		// exists; a null name becomes empty.
		StringBuilder s = new StringBuilder(d.getDisplay_name() == null ? "" : d.getDisplay_name());
		if (d.getProfile() != null) {
			s.append('\n').append(d.getProfile().getTitle()).append("  ").append(d.getProfile().getDepartment());
		}
		((TextView) row.getChildAt(1)).setText(s);
		// Without a full avatar chain the image is cleared, so a recycled row does not show
		// another doctor's picture.
		if (d.getAvatar_file_meta() != null && d.getAvatar_file_meta().getDownload_urls() != null
				&& d.getAvatar_file_meta().getDownload_urls().getSmal() != null) {
			activity.imageLoader.display(row.getChildAt(0), d.getAvatar_file_meta().getDownload_urls().getSmal().getUrl());
		} else {
			((ImageView) row.getChildAt(0)).setImageDrawable(null);
		}
		return row;
	}
}
