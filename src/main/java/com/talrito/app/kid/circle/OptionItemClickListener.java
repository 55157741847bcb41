/*
 * Applies a common-tools option chosen in TopicAndResultActivity: takes its sort and condition,
 * closes the popup and reloads posts from page 1.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.adapter.OptionsAdapter;
import com.talrito.app.kid.beans.OptionsBean;

/** 常用工具中选一项：按它的排序和条件从第一页重新载入 */
class OptionItemClickListener implements AdapterView.OnItemClickListener {

	private final TopicAndResultActivity activity;
	private final OptionsAdapter adapter;

	OptionItemClickListener(TopicAndResultActivity activity, OptionsAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OptionsBean option = adapter.getItem(position);
		if (option.getParams() != null) {
			activity.sortType = option.getParams().getSort();
			activity.conditionType = option.getParams().getCondition();
		}
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
		// Cached pages were loaded under the old sort, so they are cleared. updateCursor runs
		// after currentPage is set so loadPosts asks for page 1.
		activity.pageCache.clear();
		activity.currentPage = 1;
		activity.updateCursor();
		activity.loadPosts();
	}
}
