/*
 * After a measurement is saved, confirms with a toast, hides the wheel panel and reloads the first
 * page. A failed save only shows a toast.
 */
package com.talrito.app.kid.fittool;

import android.widget.Toast;

import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;

/** 保存一条身高体重头围的回复：成功关掉添加面板并从头重新载入 */
class HeightWeightSaveCallback implements ApiCallbackT<ResultBean> {

	private final HeightWeightHeadActivity activity;

	HeightWeightSaveCallback(HeightWeightHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(ResultBean object, boolean success, AbstractApiClientException exception) {
		if (!success) {
			Toast.makeText(activity, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
		activity.hideWheelLayer();
		// With the offset at 0, the data callback rebuilds the list from the first page, so the
		// new record shows up instead of being appended to the old rows.
		activity.pageOffset = 0;
		ApiClient.getInstance().loadBodyTypeList(activity.pageOffset, activity.pageSize, activity.filterType,
				activity.dataCallback);
	}
}
