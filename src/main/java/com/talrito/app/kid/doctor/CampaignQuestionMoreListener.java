/*
 * Handles the campaign list's more button: while the activity's hasMore flag is set it requests
 * the next page with the current answered-only filter, otherwise it shows a no-more toast.
 */
package com.talrito.app.kid.doctor;

import android.view.View;
import android.widget.Toast;

/** 活动问题列表的“更多”：接着载入下一页 */
class CampaignQuestionMoreListener implements View.OnClickListener {

	private final ActionsDoctorOnlineActivity activity;

	CampaignQuestionMoreListener(ActionsDoctorOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasMore) {
			// Reusing answeredOnly lets the callback append, since it replaces the rows whenever
			// the filter differs from the list's tag.
			activity.loadQuestions(activity.answeredOnly);
		} else {
			Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
		}
	}
}
