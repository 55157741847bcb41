/*
 * Uploads the new topic's images one at a time. Each success stores the file id and starts the
 * next selected image, and the last one triggers sendTopic.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import java.io.File;

/** 新帖所附图片上传的结果：逐张上传，传完后发帖 */
class UploadFileCallback implements ApiCallbackT<FileMetas> {

	private final NewTopicActivity activity;

	UploadFileCallback(NewTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FileMetas object, boolean success, AbstractApiClientException exception) {
		// The progress indicator is ended on every reply, whether it succeeded or not.
		activity.finishProgress();
		if (!success || object == null) {
			activity.uploadedImages.clear();
			Toast.makeText(activity, "图片上传失败", Toast.LENGTH_LONG).show();
			return;
		}
		ImageBean uploaded = new ImageBean();
		uploaded.setFile_id(object.getFile_id());
		activity.uploadedImages.add(uploaded);
		// The size of uploadedImages is the next index. For example, with 2 selected and 1 done,
		// index 1 is uploaded next.
		if (activity.uploadedImages.size() < activity.selectedImages.size()) {
			activity.uploadFile(new File(activity.selectedImages.get(activity.uploadedImages.size()).getPath()));
		} else {
			activity.sendTopic();
		}
	}
}
