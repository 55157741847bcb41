/*
 * Shows one image cell for each drawable resource id in a caller-supplied list; getView inflates
 * diary_type_item and sets its type_bg background from the list entry at that position.
 */
package com.talrito.app.kid.gears.diarynew;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrito.app.kid.R;

import java.util.ArrayList;
import java.util.List;

public class DiaryTypeAdapter extends BaseAdapter {
	List<Integer> list = new ArrayList<Integer>();
	/**
	 * Label drawables in a fixed order; getView reads list, not this array.
	 */
	public int type[] = { R.drawable.diary_label_allalbum,
			R.drawable.diary_label_babyone, R.drawable.diary_label_meng,
			R.drawable.diary_label_growup, R.drawable.diary_label_family,R.drawable.diary_label_foot};
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The list is kept by reference, so changes to it need notifyDataSetChanged.
	 */
	public DiaryTypeAdapter(Context context,List<Integer> Lst) {
		mContext = context;
		list=Lst;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiaryListitemHolder	holder;

		if (convertView == null) {
			holder = new DiaryListitemHolder();

			convertView = mInflater.inflate(R.layout.diary_type_item, null);

		}
		else {
			holder  = (DiaryListitemHolder) convertView.getTag();
		}
		ImageView mImageView = (ImageView) convertView.findViewById(R.id.type_bg);
		Log.e("diarydev", "------DiaryTypeAdapter---------position:"+position);
		// Each list entry must be a valid drawable resource id.
		mImageView.setBackgroundResource(list.get(position));

		return convertView;
	}
}
