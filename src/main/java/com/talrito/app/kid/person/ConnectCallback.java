/*
 * Handles the reply to starting a private conversation from PersonCenterActivity. It dismisses the
 * progress dialog if one exists and, on success, opens ChatLetterActivity for the returned
 * dialogue.
 */
package com.talrito.app.kid.person;

import android.content.Intent;
import android.widget.Toast;
import com.talrito.app.kid.beans.DialogueBean;
import com.talrito.app.kid.messagebox.ChatLetterActivity;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 开始私信对话的结果：打开聊天 */
class ConnectCallback implements ApiCallbackT<DialogueBean> {

	private final PersonCenterActivity activity;

	ConnectCallback(PersonCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(DialogueBean object, boolean success, AbstractApiClientException exception) {
		// progressDialog may be null when no dialog was shown, so it is checked before dismissing.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// A successful call with a null body is treated as a failure and shows the toast.
		if (success && object != null) {
			Intent intent = new Intent(activity, ChatLetterActivity.class);
			// 对话的回复只带 dialogue_id，它也是这一方读对话所用的 id
			intent.putExtra("actor_dialogue_id", String.valueOf(object.getDialogue_id()));
			intent.putExtra("dialogue_id", String.valueOf(object.getDialogue_id()));
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "连接失败", Toast.LENGTH_LONG).show();
		}
	}
}
