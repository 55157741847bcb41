/*
 * Collects the results of the image uploads started by SendClickListener, using the activity's
 * pendingCount as a shared countdown. Each success adds an ImageBean with the returned file id to
 * uploadImages. The reply that brings the count to zero sends the topic.
 */
package com.talrito.app.kid.doctor;

import android.widget.Toast;

import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 图片上传的回复：记下文件号；全部传完后发送提问，有一张失败则停下并提示 */
class FileUploadCallback implements ApiCallbackT<FileMetas> {

	private final ToAskDoctorActivity activity;

	FileUploadCallback(ToAskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FileMetas object, boolean success, AbstractApiClientException exception) {
		if (activity.pendingCount <= 0) {
			return; // 已因失败停下
		}
		if (!success || object == null) {
			// Setting the count to 0 makes the rest of this batch's replies return early, so one
			// failure shows a single toast and the topic is not sent.
			activity.pendingCount = 0;
			activity.finishProgress();
			Toast.makeText(activity, "图片上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		ImageBean uploaded = new ImageBean();
		uploaded.setFile_id(object.getFile_id());
		activity.uploadImages.add(uploaded);
		activity.pendingCount--;
		// With three images the count goes 3, 2, 1, 0, so only the third success sends.
		if (activity.pendingCount == 0) {
			activity.sendTopic();
		}
	}
}
