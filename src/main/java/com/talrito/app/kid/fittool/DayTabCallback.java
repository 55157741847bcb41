/*
 * Handles a page of daily report rows. The loading dialog closes on any reply, a failure shows a
 * toast, and a success appends the rows.
 */
package com.talrito.app.kid.fittool;

import android.widget.Toast;

import com.talrito.app.kid.beans.FeedReportDayBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

import java.util.Arrays;

/** 日报一页的回复：接在日报列表后面 */
class DayTabCallback implements ApiCallbackT<FeedReportDayBean[]> {

	private final FeedReportActivity activity;

	DayTabCallback(FeedReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FeedReportDayBean[] object, boolean success, AbstractApiClientException exception) {
		activity.loadingDialog.dismiss();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.dayAdapter.addItems(Arrays.asList(object));
		// The page counter advances only on success, so the next request after a failure asks for
		// the same page again.
		activity.dayPage++;
	}
}
