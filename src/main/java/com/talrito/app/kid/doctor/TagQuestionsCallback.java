/*
 * Handles the ask-doctor question reply for the selected tag. It replaces the rows when the
 * request started at cursor 0 and appends otherwise. It then stores next_cursor, which
 * ClinicQuestionMoreListener tests, and sets the more button.
 */
package com.talrito.app.kid.doctor;

import android.widget.Toast;

import com.talrito.app.kid.beans.AskDoctorBeanListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 问医生问题的回复：从头载入时替换，否则接在后面 */
class TagQuestionsCallback implements ApiCallbackT<AskDoctorBeanListBean> {

	private final AskDoctorActivity activity;

	TagQuestionsCallback(AskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(AskDoctorBeanListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		activity.askDoctorList.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}

		// cursor is read before it is overwritten below, so 0 still means this reply is a fresh
		// load.
		if (activity.cursor == 0) {
			activity.adapter.setItems(object.getList());
		} else {
			activity.adapter.addItems(object.getList());
		}
		activity.cursor = object.getNext_cursor();
		// next_cursor 20 of total 50 keeps the button; 50 of 50 hides it.
		boolean more = object.getNext_cursor() < object.getTotal_number();
		activity.askDoctorList.setMoreButtoIsGon(!more);
		// The adapter is attached only on the first successful reply.
		if (activity.askDoctorList.getAdapter() == null) {
			activity.askDoctorList.setAdapter(activity.adapter);
		}
	}
}
