/*
 * Handles one page of the favorites list. It closes the progress dialog and the refresh state,
 * appends the page or starts the list over, advances startId and updates the count.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.beans.FavoriteListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 收藏列表的回复：只显示有话题的收藏 */
class FavoriteListCallback implements ApiCallbackT<FavoriteListBean> {

	private final FavoriteActivity activity;

	FavoriteListCallback(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FavoriteListBean object, boolean success, AbstractApiClientException exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.listView.onRefreshComplete();
		if (!success || object == null) {
			// Failure shows an error with a pull-to-reload hint instead of a toast, and leaves the
			// list and startId unchanged.
			activity.showError("加载失败", "下拉可重新加载");
			return;
		}
		// A startId of 0 marks the first page, so the old favorites are cleared; later pages
		// append.
		if (activity.startId == 0) {
			activity.favorites.clear();
		}
		activity.favorites.addAll(activity.filterTopics(object.getList()));
		activity.startId = object.getNext_cursor();
		activity.favoriteAdapter.setItems(activity.favorites);
		activity.countView.setText(String.valueOf(object.getTotal_number()));
		// The raw page size, taken before filtering, is compared with pageSize. With pageSize 20
		// and 20 items returned the flag stays false even if filtering dropped some of them.
		activity.listView.setMoreButtoIsGon(object.getList() == null || object.getList().size() < activity.pageSize);
	}
}
