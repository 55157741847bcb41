/*
 * Receives the avatar upload result. A successful upload stores the returned file id on
 * MybabyActivity so the next profile save can send it.
 */
package com.talrito.app.kid.set;

import android.widget.Toast;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 头像上传的结果：记下文件 id，保存时一并提交 */
class UploadCallback implements ApiCallbackT<FileMetas> {

	private final MybabyActivity activity;

	UploadCallback(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FileMetas object, boolean success, AbstractApiClientException exception) {
		if (success && object != null) {
			activity.avatarFileId = object.getFile_id();
		} else {
			// On failure avatarFileId keeps whatever value it had before, so a later save sees
			// that earlier id.
			Toast.makeText(activity, "头像上传失败", Toast.LENGTH_LONG).show();
		}
	}
}
