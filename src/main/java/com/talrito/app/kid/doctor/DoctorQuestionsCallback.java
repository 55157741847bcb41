/*
 * Handles the doctor page's question reply. It binds the reply's actor as the doctor, then
 * replaces or appends the questions. Finally it advances cursor and sets hasMore and the more
 * button from next_cursor and total_number.
 */
package com.talrito.app.kid.doctor;

import android.widget.Toast;

import com.talrito.app.kid.beans.AskDoctorBeanListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 医生主页问题的回复：显示医生，问题放进列表 */
class DoctorQuestionsCallback implements ApiCallbackT<AskDoctorBeanListBean> {

	private final DoctorOnlineActivity activity;

	DoctorQuestionsCallback(DoctorOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(AskDoctorBeanListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		activity.questionList.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (object.getActor() != null) {
			activity.bindDoctor(object.getActor());
		}
		activity.hasMore = object.getNext_cursor() < object.getTotal_number();
		// cursor still holds the value the request was sent with, so 0 means a fresh load; it must
		// be read before it is overwritten below.
		if (activity.cursor == 0) {
			activity.adapter.setItems(object.getList());
		} else {
			activity.adapter.addItems(object.getList());
		}
		activity.cursor = object.getNext_cursor();
		boolean more = object.getNext_cursor() < object.getTotal_number();
		// The button hides once next_cursor reaches total_number, for example 30 of 30.
		activity.questionList.setMoreButtoIsGon(!more);
		// The adapter is attached only on the first successful reply.
		if (activity.questionList.getAdapter() == null) {
			activity.questionList.setAdapter(activity.adapter);
		}
	}
}
