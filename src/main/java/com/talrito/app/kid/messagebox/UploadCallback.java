/*
 * Runs after an image upload in ChatLetterActivity. It stores the returned file id on the activity
 * and then sends an image message.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 私信图片上传的结果：传好后发出图片消息 */
class UploadCallback implements ApiCallbackT<FileMetas> {

	private final ChatLetterActivity activity;
	final boolean compress;

	UploadCallback(ChatLetterActivity activity, boolean compress) {
		this.activity = activity;
		this.compress = compress;
	}

	@Override
	public void callback(FileMetas object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success && object != null) {
			activity.selectedFileId = object.getFile_id();
			// The file id is stored before sendMessage(true) is called, and SendCallback resets it
			// to -1 once the send succeeds.
			activity.sendMessage(true);
		} else {
			Toast.makeText(activity, "图片上传失败", Toast.LENGTH_LONG).show();
		}
	}
}
