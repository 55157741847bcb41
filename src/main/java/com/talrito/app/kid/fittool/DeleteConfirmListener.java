/*
 * Deletes the long-pressed feeding record on the server. Once the server confirms, it reloads the
 * list through the activity. On failure the list is left as it is and a toast is shown.
 */
package com.talrito.app.kid.fittool;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

/** 删除喂养记录的确认：删掉长按的那条，再重新载入 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final FeedToolActivity activity;

	DeleteConfirmListener(FeedToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With nothing selected, no request is sent.
		if (activity.selectedNursing == null) {
			return;
		}
		// The record id goes into the path of a DELETE request that has no body parameters.
		ApiClient.execute(RequestBuilder.getInstance().delete("/api/v1/nursing/" + activity.selectedNursing.getId(), null),
				new ApiCallbackT<ResultBean>() {
					@Override
					public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
						if (success) {
							activity.loadData();
						} else {
							Toast.makeText(activity, "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				}, ResultBean.class);
	}
}
