/*
 * Opens the topic tapped in a topic sheet. Sheets whose catalog tag is "clinic" open
 * ProblemDetailsAcivity; all others open TopicAndResultActivity with the topic and its source id
 * as the group.
 */
package com.talrito.app.kid.gears;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrito.app.kid.circle.TopicAndResultActivity;
import com.talrito.app.kid.doctor.ProblemDetailsAcivity;
import com.talrito.app.kid.models.CatalogTopicItem;
import com.talrito.app.kid.models.TopicBean;

/** 话题单的点击：问医生的话题打开问题详情，圈子的话题打开话题页 */
class SheetItemClickListener implements AdapterView.OnItemClickListener {

	private final TopicsSheetListActivity activity;

	SheetItemClickListener(TopicsSheetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof CatalogTopicItem) || ((CatalogTopicItem) item).getItem() == null) {
			return; // 头部或空条目
		}
		TopicBean topic = ((CatalogTopicItem) item).getItem();
		Intent intent;
		// The constant comes first in equals, so a null tag falls through to the circle branch.
		if ("clinic".equals(activity.topicSheet.getCatalog().getTag())) {
			intent = new Intent(activity, ProblemDetailsAcivity.class);
			// Each target reads its own extra key, so these key strings must match exactly what
			// that activity reads.
			intent.putExtra("doctor_topici_dd", topic.getTopic_id());
		} else {
			intent = new Intent(activity, TopicAndResultActivity.class);
			intent.putExtra("topic_id", topic.getTopic_id());
			intent.putExtra("group_id", topic.getSource_id());
		}
		activity.startActivity(intent);
	}
}
