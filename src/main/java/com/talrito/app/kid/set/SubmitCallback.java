/*
 * Handles the server reply to saving the baby profile. The progress indicator is stopped first in
 * every case. Success then closes the screen; failure keeps it open with a message.
 */
package com.talrito.app.kid.set;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 保存宝宝资料的结果 */
class SubmitCallback implements ApiCallbackT<ResultBean> {

	private final MybabyActivity activity;

	SubmitCallback(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			// The screen stays open so the user can edit and save again.
			Toast.makeText(activity, "保存失败", Toast.LENGTH_LONG).show();
		}
	}
}
