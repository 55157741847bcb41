/*
 * Handles one page of a user's replies in PostListActivity. It closes the progress dialog, appends
 * the page, advances pageOffset to the next cursor and shows the total.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.TopicAndPostListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 某人回复列表一页的回复：接在列表后 */
class PostListCallback implements ApiCallbackT<TopicAndPostListBean> {

	private final PostListActivity activity;

	PostListCallback(PostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(TopicAndPostListBean object, boolean success, AbstractApiClientException exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (!success || object == null) {
			Toast.makeText(activity, R.string.loading_data_failed, Toast.LENGTH_LONG).show();
			return;
		}
		// Pages are always appended, so a reload has to clear postAdapter first.
		activity.postAdapter.addItems(object.getList());
		activity.pageOffset = object.getNext_cursor();
		activity.countText.setText(String.valueOf(object.getTotal_number()));
		// With a total of 30, pages of 20 and then 10 bring the count to 30 and set the flag true.
		activity.listView.setMoreButtoIsGon(activity.postAdapter.getCount() >= object.getTotal_number());
	}
}
