/*
 * Handles one page of a user's topics in TopicListActivity. It closes the progress dialog, appends
 * the page, advances pageOffset to the next cursor and shows the total.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.TopicListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 某人话题列表一页的回复：接在列表后 */
class TopicListCallback implements ApiCallbackT<TopicListBean> {

	private final TopicListActivity activity;

	TopicListCallback(TopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(TopicListBean object, boolean success, AbstractApiClientException exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (!success || object == null) {
			Toast.makeText(activity, R.string.loading_data_failed, Toast.LENGTH_LONG).show();
			return;
		}
		// Pages are always appended, so a reload has to clear topicAdapter first.
		activity.topicAdapter.addItems(object.getList());
		activity.pageOffset = object.getNext_cursor();
		activity.countText.setText(String.valueOf(object.getTotal_number()));
		// With a total of 15 and a single page of 15, the count reaches 15 at once and the flag is
		// true.
		activity.listView.setMoreButtoIsGon(activity.topicAdapter.getCount() >= object.getTotal_number());
	}
}
