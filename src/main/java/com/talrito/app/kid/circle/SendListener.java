/*
 * Send on the new-topic page either uploads the images first or posts at once.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import java.io.File;

/** 发新帖页的发送：有图片时先逐张上传，再发帖 */
class SendListener implements View.OnClickListener {

	private final NewTopicActivity activity;

	SendListener(NewTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Images are uploaded only when the text is not blank and at least one image is chosen.
		// The first image goes now and UploadFileCallback chains the rest; otherwise sendTopic
		// runs directly.
		if (activity.contentEdit.getText().toString().trim().length() > 0 && !activity.selectedImages.isEmpty()) {
			activity.uploadedImages.clear();
			activity.uploadFile(new File(activity.selectedImages.get(0).getPath()));
		} else {
			activity.sendTopic();
		}
	}
}
