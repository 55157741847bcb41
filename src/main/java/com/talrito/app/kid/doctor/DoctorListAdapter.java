/*
 * Adapter for the expert-session campaign list that builds each row in code: a square avatar, then
 * a larger title and a line with the doctor's name and start and end times. Rows are recycled
 * through a Holder kept in the row's tag. items and total are package fields that other classes
 * fill and read directly, so whoever changes items must notify the adapter.
 */
package com.talrito.app.kid.doctor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.DoctorOnlineBean;

import java.util.ArrayList;
import java.util.List;

/** 专家坐诊的活动列表：医生头像，活动主题，医生与时间；total 为服务器的活动总数 */
class DoctorListAdapter extends BaseAdapter {

	private final DoctorOnlineListActivity activity;
	final List<DoctorOnlineBean> items = new ArrayList<DoctorOnlineBean>();
	/**
	 * Server's campaign count; DoctorMoreClickListener compares the activity's cursor against it
	 * to decide whether to load more.
	 */
	int total;

	DoctorListAdapter(DoctorOnlineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DoctorOnlineBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(activity);
			// 10dp in pixels: density 2 gives 20px padding and a 100px square avatar (pad * 5).
			int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			h = new Holder();
			h.head = new ImageView(activity);
			row.addView(h.head, new LinearLayout.LayoutParams(pad * 5, pad * 5));
			LinearLayout texts = new LinearLayout(activity);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, 0, 0);
			h.title = new TextView(activity);
			h.title.setTextSize(16);
			h.info = new TextView(activity);
			texts.addView(h.title);
			texts.addView(h.info);
			row.addView(texts);
			row.setTag(h);
			convertView = row;
		} else {
			// Recycled rows carry their Holder in the tag, so no view lookup is needed.
			h = (Holder) convertView.getTag();
		}
		DoctorOnlineBean b = getItem(position);
		h.title.setText(b.getTitle());
		// A missing doctor leaves the name empty instead of throwing.
		String name = b.getDoctor() != null ? b.getDoctor().getDisplay_name() : "";
		h.info.setText(name + "  " + DateText.of(b.getStart_time()) + " - " + DateText.of(b.getEnd_time()));
		// The default icon is set first, so a row whose doctor has no small avatar URL never keeps
		// the picture of the row it was recycled from.
		h.head.setImageResource(R.drawable.defualt_doctor_icon);
		// Each link of the avatar chain may be null; only a complete chain down to the small URL
		// starts a download.
		if (b.getDoctor() != null && b.getDoctor().getAvatar_file_meta() != null
				&& b.getDoctor().getAvatar_file_meta().getDownload_urls() != null
				&& b.getDoctor().getAvatar_file_meta().getDownload_urls().getSmal() != null) {
			activity.bitmapUtils.display(h.head, b.getDoctor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl());
		}
		return convertView;
	}

	private static final class Holder {
		ImageView head;
		TextView title;
		TextView info;
	}
}
