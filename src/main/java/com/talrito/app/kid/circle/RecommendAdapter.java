package com.talrito.app.kid.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Listinfobean;
import java.util.ArrayList;
import java.util.List;

/** 推荐圈子的行：头像、名称、简介，带加入/退出按钮 */
class RecommendAdapter extends BaseAdapter {

	private final RecommendCircle activity;
	private final BitmapUtils bitmapUtils;
	private List<Listinfobean> groups = new ArrayList<Listinfobean>();

	RecommendAdapter(RecommendCircle activity) {
		this.activity = activity;
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.circle_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.circle_default);
	}

	void setGroups(List<Listinfobean> list) {
		groups = list == null ? new ArrayList<Listinfobean>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Listinfobean getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.iask_circle_item, parent, false);
		}
		final Listinfobean group = getItem(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.head);
		if (group.getIcon_file_meta() != null && group.getIcon_file_meta().getDownload_urls() != null
				&& group.getIcon_file_meta().getDownload_urls().getSmal() != null) {
			bitmapUtils.display(head, group.getIcon_file_meta().getDownload_urls().getSmal().getUrl());
		} else {
			head.setImageResource(R.drawable.circle_default);
		}
		((TextView) convertView.findViewById(R.id.channel)).setText(group.getGroup_name());
		((TextView) convertView.findViewById(R.id.topicnum)).setText("成员:" + group.getMember_count());
		((TextView) convertView.findViewById(R.id.content)).setText(group.getDescription());
		Button input = (Button) convertView.findViewById(R.id.input);
		input.setText(group.isIs_member() ? "退出" : "加入");
		input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (group.isIs_member()) {
					activity.quitGroup(String.valueOf(group.getGroup_id()));
				} else {
					activity.joinGroup(String.valueOf(group.getGroup_id()));
				}
			}
		});
		return convertView;
	}
}
