/*
 * Uploads the reply's images one at a time, then sends the reply with the input text.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import java.io.File;

/** 回复所附图片上传的结果：逐张上传，传完后发出回复 */
class UploadCallback implements ApiCallbackT<FileMetas> {

	private final TopicAndResultActivity activity;

	UploadCallback(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FileMetas object, boolean success, AbstractApiClientException exception) {
		TopicAndResultActivity a = activity;
		// Any failure stops the chain and clears the uploaded ids, so a retry starts again from
		// the first image.
		if (!success || object == null) {
			a.finishProgress();
			a.uploadedImages.clear();
			Toast.makeText(a, "图片上传失败", Toast.LENGTH_LONG).show();
			return;
		}
		ImageBean uploaded = new ImageBean();
		uploaded.setFile_id(object.getFile_id());
		a.uploadedImages.add(uploaded);
		// The number of uploaded ids is the index of the next image. With 3 selected and 1
		// uploaded, index 1 goes next; at 3 of 3 the reply is sent.
		if (a.uploadedImages.size() < a.selectedImages.size()) {
			a.uploadImage(new File(a.selectedImages.get(a.uploadedImages.size()).getPath()));
		} else {
			a.sendReply(a.answerInput.getText().toString());
		}
	}
}
