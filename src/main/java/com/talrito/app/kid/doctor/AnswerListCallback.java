/*
 * Fills the problem-details chat list with the answers and saves the first entry's message as the
 * share content.
 */
package com.talrito.app.kid.doctor;

import android.widget.Toast;

import com.talrito.app.kid.beans.DoctorAnswerBean;
import com.talrito.app.kid.beans.DoctorAnswerInfoListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 问题详情的回复：回帖放进列表；分享的内容为提问（第一帖）的内容 */
class AnswerListCallback implements ApiCallbackT<DoctorAnswerInfoListBean> {

	private final ProblemDetailsAcivity activity;

	AnswerListCallback(ProblemDetailsAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(DoctorAnswerInfoListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		activity.chatList.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Items are replaced, not appended, and the more button is always hidden, so this list
		// never pages.
		activity.dataAdapter.setItems(object.getList());
		// shareContent keeps its earlier value when the list is null or empty.
		if (object.getList() != null && !object.getList().isEmpty()) {
			DoctorAnswerBean first = object.getList().get(0);
			activity.shareContent = first.getMessage();
		}
		activity.chatList.setMoreButtoIsGon(true);
		// The adapter is attached only on the first reply.
		if (activity.chatList.getAdapter() == null) {
			activity.chatList.setAdapter(activity.dataAdapter);
		}
	}
}
