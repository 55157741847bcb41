/*
 * Applies a sort option chosen in CircleTopicActivity. It stores the option's sort and condition,
 * switches between the picture grid and the topic list, sets the title, closes the popup and
 * reloads from cursor 0.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.adapter.OptionsAdapter;
import com.talrito.app.kid.beans.OptionsBean;

/** 排序弹窗中选一项：按它的排序和条件从第一页重新载入 */
class HeightWeightDataCallback implements AdapterView.OnItemClickListener {

	private final CircleTopicActivity activity;
	private final OptionsAdapter adapter;

	HeightWeightDataCallback(CircleTopicActivity activity, OptionsAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OptionsBean option = adapter.getItem(position);
		// An option without params keeps the previous sort and condition, but its index and title
		// are still applied.
		if (option.getParams() != null) {
			activity.sortType = option.getParams().getSort();
			activity.condition = option.getParams().getCondition();
		}
		activity.selectedIndex = position;
		// 排序 4（看图）显示图片格子，其余显示话题列表
		boolean pictures = activity.sortType == 4;
		activity.pictureGridView.setVisibility(pictures ? View.VISIBLE : View.GONE);
		activity.topicListView.setVisibility(pictures ? View.GONE : View.VISIBLE);
		activity.mainTitleView.setText(option.getName());
		if (activity.dropdownPopup != null) {
			activity.dropdownPopup.dismiss();
		}
		// Resetting the cursor before loadTopics makes the new sort start at the first page
		// instead of continuing the old paging.
		activity.cursor = 0;
		activity.loadTopics();
	}
}
