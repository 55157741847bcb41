/*
 * Handles the result of sending a private message from ChatLetterActivity.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 私信发出的结果：成功后清空输入并重新载入对话 */
class SendCallback implements ApiCallbackT<ResultBean> {

	private final ChatLetterActivity activity;

	SendCallback(ChatLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// On success the input text, selectedFileId (back to -1) and textOnly are reset before the
		// reload, so the next send starts as plain text with no image.
		if (success) {
			activity.answerInput.setText("");
			activity.selectedFileId = -1;
			activity.textOnly = true;
			activity.loadMessages();
		} else {
			Toast.makeText(activity, "发送失败", Toast.LENGTH_LONG).show();
		}
	}
}
