/*
 * Ends the progress indicator after a report request. On success it shows a toast and closes
 * ReportActivity; on failure it shows a toast and leaves the page open for another try.
 */
package com.talrito.app.kid.circle;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 举报的回复：成功后关闭举报页 */
class ReportCallback implements ApiCallbackT<ResetPasswordBean> {

	private final ReportActivity activity;

	ReportCallback(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResetPasswordBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (success) {
			Toast.makeText(activity, "举报成功", Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "举报失败", Toast.LENGTH_LONG).show();
		}
	}
}
