/*
 * Pull-to-refresh for the campaign question list: setting cursor to 0 before loading makes
 * CampaignQuestionsCallback replace the rows instead of appending.
 */
package com.talrito.app.kid.doctor;

import com.talrito.app.kid.widget.OnRefreshListener;

/** 活动问题列表下拉：从头重新载入 */
class CampaignQuestionRefreshListener implements OnRefreshListener {

	private final ActionsDoctorOnlineActivity activity;

	CampaignQuestionRefreshListener(ActionsDoctorOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.cursor = 0;
		activity.loadQuestions(activity.answeredOnly);
	}
}
