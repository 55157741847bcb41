/*
 * Handles a page of weekly report rows. The loading dialog closes on any reply, a failure shows a
 * toast, and a success appends the rows.
 */
package com.talrito.app.kid.fittool;

import android.widget.Toast;

import com.talrito.app.kid.beans.FeedReportWeekBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

import java.util.Arrays;

/** 周报一页的回复：接在周报列表后面 */
class DayLoadCallback implements ApiCallbackT<FeedReportWeekBean[]> {

	private final FeedReportActivity activity;

	DayLoadCallback(FeedReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FeedReportWeekBean[] object, boolean success, AbstractApiClientException exception) {
		activity.loadingDialog.dismiss();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.weekAdapter.addItems(Arrays.asList(object));
		// The page counter advances only on success, so the next request after a failure asks for
		// the same page again.
		activity.weekPage++;
	}
}
