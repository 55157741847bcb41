/*
 * Handles one page of a fans list reply for FansActivity. It ends the progress and refresh
 * indicators and reports a failure with a toast. Otherwise it merges the page into the activity's
 * list, stores the next cursor, and updates the count and the more button.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 粉丝一页的回复：接在列表后，显示粉丝数 */
class FansListCallback implements ApiCallbackT<Memberlistbean> {

	private final FansActivity activity;

	FansListCallback(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Memberlistbean object, boolean success, AbstractApiClientException exception) {
		FansActivity a = activity;
		a.finishProgress();
		a.fansList.onRefreshComplete();
		if (!success || object == null) {
			Toast.makeText(a, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		// A cursor of 0 marks a first page, so the old rows are replaced rather than appended.
		if (a.cursor == 0) {
			a.fans.clear();
		}
		if (object.getList() != null) {
			a.fans.addAll(object.getList());
		}
		a.cursor = object.getNext_cursor();
		a.fansAdapter.setItems(a.fans);
		a.fansCountView.setText(String.valueOf(object.getTotal_number()));
		// More is offered only while this page brought rows and fewer than the total are loaded.
		// For example, 20 of 35 fans loaded gives more = true.
		boolean more = object.getList() != null && !object.getList().isEmpty() && a.fans.size() < object.getTotal_number();
		a.fansList.setFecthMoreOk();
		a.fansList.setMoreButton(!more, "更多");
	}
}
