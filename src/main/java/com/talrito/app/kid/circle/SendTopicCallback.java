/*
 * Handles the result of posting a new topic after the progress indicator is ended.
 */
package com.talrito.app.kid.circle;

import android.app.Activity;
import android.widget.Toast;
import com.talrito.app.kid.beans.TopicAndPostResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

import net.a.b.f.a_2;

/** 发新帖的结果：成功后返回圈子并让它刷新 */
class SendTopicCallback implements ApiCallbackT<TopicAndPostResultBean> {

	private final NewTopicActivity activity;

	final a_2 request;

	SendTopicCallback(NewTopicActivity activity, a_2 request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void callback(TopicAndPostResultBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			Toast.makeText(activity, "发布成功", Toast.LENGTH_LONG).show();
			// RESULT_OK tells the calling circle page that the post went through, so that page can
			// refresh.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			// Uploaded ids are cleared on failure, so the next send uploads every selected image
			// again from the first. The server's desc is shown when it has one.
			activity.uploadedImages.clear();
			Toast.makeText(activity, object != null && object.getDesc() != null ? object.getDesc() : "发布失败", Toast.LENGTH_LONG).show();
		}
	}
}
