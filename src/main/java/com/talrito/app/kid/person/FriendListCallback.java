/*
 * Handles one page of the follow list in AttentionActivity. It appends the page to userList,
 * advances the cursor and shows the total.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

/** 关注列表一页的回复：接在列表后 */
class FriendListCallback implements ApiCallbackT<Memberlistbean> {

	private final AttentionActivity activity;

	FriendListCallback(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Memberlistbean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		if (!success || object == null) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (object.getList() != null) {
			// Pages are always appended and never cleared here, so the first load depends on
			// userList starting empty.
			activity.userList.addAll(object.getList());
		}
		activity.cursor = object.getNext_cursor();
		activity.friendAdapter.setItems(activity.userList);
		activity.fansNumView.setText(String.valueOf(object.getTotal_number()));
		// With a total of 45, pages of 20, 20 and 5 bring userList to 45, and only then is the
		// flag true.
		activity.listView.setMoreButtoIsGon(activity.userList.size() >= object.getTotal_number());
	}
}
