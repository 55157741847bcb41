/*
 * Applies one page of body measurements to the activity. On every reply the progress dialog closes
 * and the list refresh ends. The page then replaces or extends the list, depending on pageOffset.
 */
package com.talrito.app.kid.fittool;

import android.widget.Toast;

import com.talrito.app.kid.beans.BodyListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 身高体重头围记录一页的回复：从头载入时替换列表，否则接在后面 */
class HeightWeightDataCallback implements ApiCallbackT<BodyListBean> {

	private final HeightWeightHeadActivity activity;

	HeightWeightDataCallback(HeightWeightHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(BodyListBean object, boolean success, AbstractApiClientException exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.refreshList();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.pageOffset == 0) {
			activity.adapter.setItems(object.getList());
		} else {
			activity.adapter.addItems(object.getList());
		}
		// The server's cursor becomes the next offset. With a total of 25, a cursor of 20 keeps
		// the more button visible and a cursor of 25 hides it.
		activity.pageOffset = object.getNext_cursor();
		activity.listView.setMoreButtoIsGon(object.getNext_cursor() >= object.getTotal_number());
	}
}
