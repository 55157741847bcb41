/*
 * Handles the reply to posting a question. On success it opens AskSucceedActivity and closes the
 * question screen; otherwise it shows a send-failure toast.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.widget.Toast;

import com.talrito.app.kid.beans.TopicBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

import net.client.http.request.ApiRequest;

/** 提问的回复：成功打开“发布成功”并关掉提问页，失败提示 */
class TopicPostCallback implements ApiCallbackT<TopicBean> {

	private final ToAskDoctorActivity activity;
	private final ApiRequest request;

	TopicPostCallback(ToAskDoctorActivity activity, ApiRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void callback(TopicBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// Upload results are cleared in both cases, so a later send does not reuse these file ids.
		activity.uploadImages.clear();
		if (success) {
			activity.startActivity(new Intent(activity, AskSucceedActivity.class));
			activity.finish();
		} else {
			Toast.makeText(activity, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
