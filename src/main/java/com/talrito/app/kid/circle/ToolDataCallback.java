package com.talrito.app.kid.circle;

import android.view.View;
import android.widget.AdapterView;
import com.talrito.app.kid.beans.TopicBean;

/** 图片排序下点一张图：打开它的话题 */
class ToolDataCallback implements AdapterView.OnItemClickListener {

	private final CircleTopicActivity activity;

	ToolDataCallback(CircleTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof TopicBean) {
			HeightWeightDeleteConfirmListener.openTopic(activity, (TopicBean) item);
		}
	}
}
