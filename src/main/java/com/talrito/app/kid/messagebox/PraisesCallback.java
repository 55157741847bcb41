/*
 * Applies one page of the praises-me response to PraisesMeListActivity. It stops the progress
 * indicator, then either replaces or extends the adapter's items, stores the next cursor and shows
 * the total count. It reads and writes the activity's cursor field, which must still hold the
 * value used for this request when the callback runs, because that value decides between replace
 * and append.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.PraiseListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** “赞我的”一页的回复：接在列表后 */
class PraisesCallback implements ApiCallbackT<PraiseListBean> {

	private final PraisesMeListActivity activity;

	PraisesCallback(PraisesMeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(PraiseListBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		// A cursor of 0 marks the first page, so its items replace the list; any other cursor
		// appends the page to what is shown.
		if (activity.cursor == 0) {
			activity.praisesAdapter.setItems(object.getList());
		} else {
			activity.praisesAdapter.addItems(object.getList());
		}
		activity.cursor = object.getNext_cursor();
		activity.praisesNumView.setText(String.valueOf(object.getTotal_number()));
		// The adapter is attached only on the first successful response; later pages only change
		// its items.
		if (activity.praisesListView.getAdapter() == null) {
			activity.praisesListView.setAdapter(activity.praisesAdapter);
		}
		// The flag is true when the page is empty or the adapter already holds total_number items.
		// With a total of 25, a first page of 20 gives false, and a second page of 5 gives 25 >=
		// 25 and true.
		activity.praisesListView.setMoreButtoIsGon(object.getList() == null || object.getList().isEmpty()
				|| activity.praisesAdapter.getCount() >= object.getTotal_number());
	}
}
