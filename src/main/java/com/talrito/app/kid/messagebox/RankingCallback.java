/*
 * Fills the ranking grid of TheTopListActivity from a member list response. Each success replaces
 * the adapter's items, and the adapter is attached to the grid only the first time.
 */
package com.talrito.app.kid.messagebox;

import android.widget.Toast;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 达人榜/新人榜的回复 */
class RankingCallback implements ApiCallbackT<Memberlistbean> {

	private final TheTopListActivity activity;

	RankingCallback(TheTopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Memberlistbean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		// On failure the grid keeps whatever items it already had and only a toast is shown.
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		activity.rankAdapter.setItems(object.getList());
		if (activity.gridView.getAdapter() == null) {
			activity.gridView.setAdapter(activity.rankAdapter);
		}
	}
}
