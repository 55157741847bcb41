/*
 * Applies one page of feeding records. On every reply the dialog closes and the pull refresh ends.
 * The page then replaces or extends the list.
 */
package com.talrito.app.kid.fittool;

import android.widget.Toast;

import com.talrito.app.kid.beans.FeedListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 喂养记录一页的回复：从头载入时替换列表，否则接在后面 */
class ToolDataCallback implements ApiCallbackT<FeedListBean> {

	private final FeedToolActivity activity;

	ToolDataCallback(FeedToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FeedListBean object, boolean success, AbstractApiClientException exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.listView.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.pageOffset == 0) {
			activity.adapter.setItems(object.getList());
		} else {
			activity.adapter.addItems(object.getList());
		}
		// The offset advances by the number of rows received: 20 rows from offset 0 give 20, so
		// the next request starts there.
		activity.pageOffset += object.getList().size();
	}
}
