/*
 * Deletes the selected measurement on the server. It then reloads the first page using the
 * activity's page size, filter and data callback.
 */
package com.talrito.app.kid.fittool;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

/** 删除测量记录的确认：删掉长按的那条，再从头重新载入 */
class HeightWeightDeleteConfirmListener implements DialogInterface.OnClickListener {

	private final HeightWeightHeadActivity activity;

	HeightWeightDeleteConfirmListener(HeightWeightHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With nothing selected, no request is sent.
		if (activity.selectedBodyType == null) {
			return;
		}
		ApiClient.execute(RequestBuilder.getInstance().delete("/api/v1/bodies/" + activity.selectedBodyType.getId(), null),
				new ApiCallbackT<ResultBean>() {
					@Override
					public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
						if (!success) {
							Toast.makeText(activity, "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
							return;
						}
						// The offset must be reset before loading, because at 0 the data callback
						// replaces the list instead of appending to it. This is what makes the
						// deleted row disappear.
						activity.pageOffset = 0;
						ApiClient.getInstance().loadBodyTypeList(activity.pageOffset, activity.pageSize,
								activity.filterType, activity.dataCallback);
					}
				}, ResultBean.class);
	}
}
