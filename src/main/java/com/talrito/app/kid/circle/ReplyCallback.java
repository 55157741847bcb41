/*
 * Handles the server's answer to posting a reply on a topic page, and always ends the progress
 * indicator first.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.TopicAndPostResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 回复的结果：成功后清空输入和图片，重新载入当前页 */
class ReplyCallback implements ApiCallbackT<TopicAndPostResultBean> {

	private final TopicAndResultActivity activity;

	ReplyCallback(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(TopicAndPostResultBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			Toast.makeText(activity, "回复成功", Toast.LENGTH_LONG).show();
			// On success the whole reply form is reset: the text, the parent post being replied
			// to, the selected and uploaded images, the preview and the keyboard.
			activity.answerInput.setText("");
			activity.parentId = "";
			activity.selectedImages.clear();
			activity.uploadedImages.clear();
			activity.refreshImagePreview();
			activity.hideKeyBorad(activity.answerInput);
			// silentLoad is set before loadPosts, so the current page reloads quietly and shows
			// the new reply.
			activity.silentLoad = true;
			activity.updateCursor();
			activity.loadPosts();
		} else {
			// On failure only the uploaded ids are dropped. The text and selected images stay so
			// the user can retry, and the server's desc is shown when it has one.
			activity.uploadedImages.clear();
			Toast.makeText(activity, object != null && object.getDesc() != null ? object.getDesc() : "回复失败", Toast.LENGTH_LONG).show();
		}
	}
}
