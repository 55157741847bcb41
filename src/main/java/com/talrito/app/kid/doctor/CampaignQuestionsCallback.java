/*
 * Handles the reply to a campaign question request. It binds the campaign's doctor, fills the
 * activity's shared adapter and updates the activity's paging state: cursor, hasMore and the more
 * button.
 */
package com.talrito.app.kid.doctor;

import android.widget.Toast;

import com.talrito.app.kid.beans.AskDoctorBeanListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/**
 * 活动问题的回复：显示活动与医生，把问题放进列表（从头载入或换了“已回答/全部”时替换，
 * 否则接在后面），记下下一页的位置。
 */
class CampaignQuestionsCallback implements ApiCallbackT<AskDoctorBeanListBean> {

	private final ActionsDoctorOnlineActivity activity;
	/**
	 * Filter this request was sent with; it is compared with the list's tag to choose between
	 * replacing and appending.
	 */
	private final boolean answeredOnly;

	CampaignQuestionsCallback(ActionsDoctorOnlineActivity activity, boolean answeredOnly) {
		this.activity = activity;
		this.answeredOnly = answeredOnly;
	}

	@Override
	public void callback(AskDoctorBeanListBean object, boolean success, AbstractApiClientException exception) {
		// Progress and the pull-refresh indicator are ended before any check, so they also stop
		// when the request fails.
		activity.finishProgress();
		activity.askDoctorList.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (object.getProfession_campaign() != null) {
			activity.bindDoctor(object.getProfession_campaign());
		}
		// 列表的 tag 记着现在显示的是哪一种问题
		Object shown = activity.askDoctorList.getTag();
		// Replaces when loading from the start or when the filter changed. For example, cursor 20
		// with tag true and answeredOnly false still replaces, because the shown rows are of the
		// other kind.
		if (activity.cursor == 0 || !Boolean.valueOf(answeredOnly).equals(shown)) {
			activity.adapter.setItems(object.getList());
		} else {
			activity.adapter.addItems(object.getList());
		}
		activity.askDoctorList.setTag(answeredOnly);
		activity.cursor = object.getNext_cursor();
		// More remains while next_cursor is below total_number: next 20 of 45 gives true, 40 of 40
		// gives false and hides the button.
		activity.hasMore = object.getNext_cursor() < object.getTotal_number();
		activity.askDoctorList.setMoreButtoIsGon(!activity.hasMore);
		// The adapter is attached only on the first successful reply.
		if (activity.askDoctorList.getAdapter() == null) {
			activity.askDoctorList.setAdapter(activity.adapter);
		}
	}
}
