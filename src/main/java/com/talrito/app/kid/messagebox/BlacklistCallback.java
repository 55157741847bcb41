/*
 * Handles the server reply to a block or unblock request. It closes the dialog and updates the
 * activity's blacklisted flag only on success. The flag isResume chooses which operation the reply
 * belongs to.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 拉黑/取消拉黑的结果 */
class BlacklistCallback implements ApiCallbackT<ResultBean> {

	private final ChatLetterActivity activity;
	private final boolean isResume;

	BlacklistCallback(ChatLetterActivity activity, boolean isResume) {
		this.activity = activity;
		this.isResume = isResume;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		// The dialog is dismissed whatever the outcome.
		if (activity.noChatDialog != null) {
			activity.noChatDialog.dismiss();
		}
		if (success) {
			// An unblock (isResume true) leaves the flag false; a block sets it true.
			activity.blacklisted = !isResume;
			Toast.makeText(activity, isResume ? "已取消拉黑" : "已拉黑", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "操作失败", Toast.LENGTH_LONG).show();
		}
	}
}
