/*
 * Opens ReportActivity for one target from the topic page's tools dialog, then dismisses that
 * dialog.
 */
package com.talrito.app.kid.circle;

import android.content.Intent;
import android.view.View;

/** 举报：打开举报页 */
class ReportClickListener implements View.OnClickListener {

	private final TopicAndResultActivity activity;
	private final String targetId;
	private final String targetType;

	ReportClickListener(TopicAndResultActivity activity, String targetId, String targetType) {
		this.activity = activity;
		this.targetId = targetId;
		this.targetType = targetType;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ReportActivity.class);
		// The report page gets the circle id from the activity, plus the target id and type given
		// to the constructor, under the keys group_id, report_id and report_type.
		intent.putExtra("group_id", activity.groupId);
		intent.putExtra("report_id", targetId);
		intent.putExtra("report_type", targetType);
		activity.startActivity(intent);
		activity.toolsDialog.dismiss();
	}
}
